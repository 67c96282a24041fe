/*
 * Background task that polls the MSA id service until it reports a connection and then notifies
 * the callback. doInBackground checks isConnected up to 30 times, with a 10 ms sleep between
 * tries, so it waits about 300 ms at most. It returns whether a connection was seen, and returns
 * false at once when no supplier is set.
 */
package app.oaid;

import android.os.AsyncTask;
import android.os.RemoteException;

import callback.IdServiceCallback;
import msa.MsaLog;
import msa.MsaService;

public final class MsaAsyncTask extends AsyncTask<Void, Void, Boolean> {
    public MsaService idSupplier;
    public IdServiceCallback callback;

    @Override
    public final Boolean doInBackground(Void[] voids) {
        int oaidSemaTime = 30;
        if (this.idSupplier == null) {
            return false;
        } else {
            boolean isOk = false;
            try {
                int count = 0;
                do {
                    isOk = this.idSupplier.isConnected();
                    if (isOk) {
                        break;
                    }
                    Thread.sleep(10L);
                } while (++count < oaidSemaTime);
            } catch (RemoteException | InterruptedException exception) {
                MsaLog.error("MsaAsyncTask", "doInBackground", exception);
            }
            // The callback is told only of a successful connection, and only if one is set.
            if (isOk && this.callback != null) {
                this.callback.notifyListener();
            }
            return isOk;
        }
    }

    @Override
    public final void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }
}
