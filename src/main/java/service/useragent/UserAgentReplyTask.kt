/*
 * Answers a Messenger request with the device's default WebView user agent. It gets the service
 * from the handler's serviceRef. A missing service is thrown as an exception, so the failure goes
 * through the same catch block. Every reply is a message with what 2, carrying either "resp" or
 * "err".
 */
package service.useragent

import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.webkit.WebSettings
import com.bradalin.sub.SERService

class UserAgentReplyTask(
    val owner: SERService.IncomingHandler,
    val replyTo: Messenger
) : Runnable {

    override fun run() {
        val service: SERService? = owner.serviceRef.get()
        try {
            if (service == null) {
                throw NullPointerException("s ctx is null")
            }
            val userAgent = WebSettings.getDefaultUserAgent(service)

            val reply = Message.obtain(null, 2)
            val dataValue = Bundle().also {
                it.putString("resp", userAgent)
            }
            reply.data = dataValue
            replyTo.send(reply)
        } catch (e: Throwable) {
            val reply = Message.obtain(null, 2)
            val dataValue = Bundle().also {
                it.putString("err", e.toString())
            }
            reply.data = dataValue
            // A RemoteException while sending the error reply is dropped because nothing else
            // handles it.
            try {
                replyTo.send(reply)
            } catch (_: RemoteException) {
                // The reply target is gone; there is no one left to notify.
            }
        }
    }
}
