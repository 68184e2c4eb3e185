package com.quaralia.workplatform.constants

object WplRestParamsConstants {

    /**
     * VISIT_TYPE is a String while the others are Int. START_INDEX 0 marks the first page, so
     * paging starts at zero.
     */
    object MaintenanceParamsValue {
        /**默认取值0   */
        const val VISIT_TYPE = "0"

        //查询条件默认值
        /** 未读*/
        const val UNREAD = 0

        /** 默认从第一页获取数据*/
        const val START_INDEX = 0

        /** 默认前查询10条数据*/
        const val PAGE_SIZE = 10

        /** 服务***1-新闻公告  2-考试考务  3-在学学时  4-我的补考 5-在学学分 6-缴费缴款*/
        const val CATEGORY_TYPE = 1
    }
}
