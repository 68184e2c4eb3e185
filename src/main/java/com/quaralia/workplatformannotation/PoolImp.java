package com.quaralia.workplatformannotation;

import java.util.HashMap;

/**
 * One factory pool table (AdapterPool_0, PresenterPool_0, ...): a name and the class it stands for.
 */
public interface PoolImp {
    HashMap getMapInfo();
}
