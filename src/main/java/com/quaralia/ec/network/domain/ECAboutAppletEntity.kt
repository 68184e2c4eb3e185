/*
 * Holds one flat record of string and integer fields, every one nullable and mutable, plus a
 * nested empty type for params.
 */
package com.quaralia.ec.network.domain

/**
 * Being a data class, equals and hashCode use every constructor property, so changing any var
 * after putting the instance in a hash set or map key can hide it.
 */
data class ECAboutAppletEntity(
    var added: String?,
    var appguid: String?,
    var appkey: String?,
    var appkeyalias: String?,
    var applicationdesc: String?,
    var applicationguid: String?,
    var applicationname: String?,
    var applicationtype: Int?,
    var appsecret: String?,
    var classifyguid: String?,
    var classifyname: String?,
    var compatibility: String?,
    var createdate: String?,
    var fileguid: String?,
    var hasportal: Int?,
    var imgurl: String?,
    var infoverifywaitrowguid: String?,
    var isisv: Int?,
    var isvguid: String?,
    var mpprotocol: String?,
    var params: Params?,
    var safedomain: String?,
    var screenshot: List<String>?,
    var source: String?,
    var status: Int?,
    var updatedate: String?,
    var updatedesc: String?,
    var updown: Int?,
    var updowndate: String?,
    var version: String?,
    var versionverifywaitrowguid: String?,
    var filingnumber: String?,
    var filingnumberqueryurl: String?,
){
    /**
     * Params declares no members, so params is either null or an instance carrying no readable
     * data.
     */
    class Params
}
