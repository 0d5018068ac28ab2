package com.dorvitro.windflow.utils

import android.content.Context
import android.net.Uri
import android.util.Log
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.dorvitro.windflow.core.model.user.User
import com.dorvitro.windflow.core.net.base.Failure
import com.dorvitro.windflow.core.net.base.Success
import com.dorvitro.windflow.core.net.datasource.SystemDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * Uploads local images to the app's OSS bucket with an STS token from
 * SystemDataSource.getOssToken(). The view model that uploads hands over its injected
 * SystemDataSource before the first upload.
 */
class OssManager private constructor() {

    data class OssPutResult(val success: Boolean, val accessUrl: String)

    lateinit var systemDataSource: SystemDataSource

    /**
     * Runs on the IO dispatcher, so it may be started from the main thread. The object is stored
     * under the user's id; accessUrl is the object's public URL on the endpoint.
     */
    suspend fun putObjectFromUri(context: Context, uri: Uri, user: User): OssPutResult = withContext(Dispatchers.IO) {
        try {
            when (val token = systemDataSource.getOssToken()) {
                is Success -> {
                    val credentialProvider = OSSStsTokenCredentialProvider(
                        token.data.accessKeyId,
                        token.data.accessKeySecret,
                        token.data.securityToken
                    )
                    val client = OSSClient(context.applicationContext, ENDPOINT, credentialProvider)
                    val contentType = context.contentResolver.getType(uri) ?: "image/jpeg"
                    val objectKey = "user/${user.id}/${UUID.randomUUID()}.${contentType.substringAfter('/')}"
                    val metadata = ObjectMetadata().apply { this.contentType = contentType }
                    client.putObject(PutObjectRequest(BUCKET, objectKey, uri, metadata))
                    OssPutResult(true, client.presignPublicObjectURL(BUCKET, objectKey))
                }
                is Failure -> {
                    Log.e("OssManager", "get oss token fail")
                    OssPutResult(false, "")
                }
            }
        } catch (e: Exception) {
            Log.e("OssManager", "put object exception: $e")
            OssPutResult(false, "")
        }
    }

    companion object {
        private const val ENDPOINT = "https://oss.service.example"
        private const val BUCKET = "windflow"

        @Volatile
        private var instance: OssManager? = null

        fun getInstance(): OssManager =
            instance ?: synchronized(this) { instance ?: OssManager().also { instance = it } }
    }
}
