/*
 * Builds a TLS SSLContext and a TrustManagerFactory from a BKS keystore bundled in the app assets,
 * using that one keystore for both client keys and trusted certificates. The pair is built on the
 * first successful call and cached in the object's fields, and later calls return the cached
 * values.
 */
package com.quaralia.ec.socket

import com.quaralia.core.util.EpointUtil
import java.io.InputStream
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * SSL 证书相关生成
 * */
internal object ECSocketSSLGenerator {

    //保存证书时指定的密码
    private const val CLIENT_PWD = "123456"
    private const val CLIENT_KEY_MANAGER = "X509"
    private const val CLIENT_TRUST_KEYSTORE = "BKS"
    private const val CLIENT_AGREEMENT = "TLS"

    private var sslContext: SSLContext? = null
    private var trustManagerFactory: TrustManagerFactory? = null

    fun provideSslContext(): Pair<SSLContext?, TrustManagerFactory?> {
        // Builds only while either field is null, so a failure before sslContext is assigned leads
        // to another attempt on the next call.
        if (sslContext == null || trustManagerFactory == null) {
            try {
                val kmf: KeyManagerFactory = KeyManagerFactory
                    .getInstance(CLIENT_KEY_MANAGER)
                trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm()
                )

                val clientKs: KeyStore = KeyStore
                    .getInstance(CLIENT_TRUST_KEYSTORE)

                val bksInputStream: InputStream = EpointUtil.getApplication().assets.open("ecli.bks")
                // The same password opens the keystore here and unlocks its private keys in
                // kmf.init below.
                clientKs.load(bksInputStream, CLIENT_PWD.toCharArray())
                bksInputStream.close()

                kmf.init(clientKs, CLIENT_PWD.toCharArray())
                // Trust comes from the same client keystore, so only certificates stored in it are
                // trusted.
                trustManagerFactory?.init(clientKs)

                sslContext = SSLContext.getInstance(CLIENT_AGREEMENT)
                // A null SecureRandom lets the provider choose its default source.
                sslContext?.init(kmf.keyManagers, trustManagerFactory?.trustManagers, null)

            } catch (throwable: Throwable) {
                // Errors are only printed; the caller then gets whatever nulls remain in the pair.
                throwable.printStackTrace()
            }
        }

        return Pair(sslContext, trustManagerFactory)
    }
}
