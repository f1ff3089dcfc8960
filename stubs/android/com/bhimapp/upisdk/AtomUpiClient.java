// Stand-in for the com.bhimapp.upisdk UPI payment SDK (billing): no UPI app can pay here, so every order ends unpaid (FAILED), never paid.
package com.bhimapp.upisdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.bhimapp.upisdk.listeners.TransactionListener;
import com.bhimapp.upisdk.model.OrderUpiRequest;
import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TransactionRes;

public class AtomUpiClient {

    public static void generateOrder(Activity activity, TransactionListener listener, OrderUpiRequest request,
                                     FragmentManager fragmentManager) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onOrderResponse(new OrderUpiResponse());
            listener.onTransactionCompleted(new TransactionRes("FAILED",
                    "Payment of \u20B9 " + request.getAmt() + " was not completed. No amount was debited."));
        });
    }
}
