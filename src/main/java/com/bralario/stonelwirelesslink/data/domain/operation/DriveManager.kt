/*
 * Wraps Drive API calls for CSV files: creating an empty file in the root, reading a file's text
 * and name, replacing its name and content, and listing files. Each instance method calls the
 * blocking execute() on the current thread, puts the result in a TaskCompletionSource that is
 * already complete, and awaits it, so the await returns at once and no work moves to another
 * thread. The companion turns a sign-in result intent into an account through the same await
 * helper.
 */
package com.bralario.stonelwirelesslink.data.domain.operation

import android.content.Intent
import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.api.client.http.ByteArrayContent
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File
import com.google.api.services.drive.model.FileList
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Collections
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class DriveManager(private val drive: Drive) {

    companion object {
        /**
         * Returns the signed-in account, or rethrows the sign-in failure through await.
         */
        suspend fun getSignedInAccountFromIntent(intent: Intent): GoogleSignInAccount {
            Log.d("Drive Export", "getSignedInAccountFromIntent")
            return GoogleSignIn.getSignedInAccountFromIntent(intent).await()
        }

        // Suspends until the task completes, resuming with its result or its failure.
        private suspend fun <TResult> Task<TResult>.await(): TResult {
            return suspendCoroutine { continuation ->
                this.addOnSuccessListener {
                    continuation.resume(it)
                }.addOnFailureListener {
                    continuation.resumeWithException(it)
                }
            }
        }
    }

    suspend fun createFile(fileName: String): String {
        val tcs = TaskCompletionSource<String>()

        // Creates a text/csv file under the Drive root with no content; the returned id is what
        // readFile and saveFile expect.
        val metadata = File()
            .setParents(Collections.singletonList("root"))
            .setMimeType("text/csv")
            .setName(fileName)

        val googleFile = drive.files().create(metadata).execute()
        val fileId = googleFile.id
        tcs.setResult(fileId)
        return tcs.task.await()
    }

    suspend fun readFile(fileId: String): Pair<String?, String> {
        val tcs = TaskCompletionSource<Pair<String?, String>>()
        val input = drive.files().get(fileId).executeMediaAsInputStream()
        // Each line gets '\n' appended, so "a\r\nb" becomes "a\nb\n"; the name comes from a second
        // metadata request.
        val pair = input.use { it ->
            BufferedReader(InputStreamReader(it)).use { reader ->
                val stringBuilder = StringBuilder()
                while (true) {
                    val line = reader.readLine() ?: break
                    stringBuilder.append(line).append('\n')
                }
                val name = drive.files().get(fileId).execute().name
                Pair(name, stringBuilder.toString())
            }
        }
        tcs.setResult(pair)
        return tcs.task.await()
    }

    suspend fun saveFile(fileId: String, name: String, content: String): File {
        val tcs = TaskCompletionSource<File>()
        // Renames the file and replaces its whole content in one update call.
        tcs.setResult(drive.files().update(fileId, File().setName(name), ByteArrayContent.fromString("text/csv", content)).execute())
        return tcs.task.await()
    }

    suspend fun queryFiles(): FileList {
        val tcs = TaskCompletionSource<FileList>()
        // Only the "drive" space is listed, and only the page returned by this single call.
        tcs.setResult(drive.files().list().setSpaces("drive").execute())
        return tcs.task.await()
    }
}
