package com.quaralia.ec.process

/**
 * 关联Activity通信元素
 */
class ECAliveProcessService : ECMessengerService()
