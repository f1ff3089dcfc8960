// Stand-in for the com.bhimapp.upisdk UPI payment SDK's listener (billing): the callbacks the paying screen implements.
package com.bhimapp.upisdk.listeners;

import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TransactionRes;

public interface TransactionListener {

    void onOrderResponse(OrderUpiResponse orderRes);

    void onTransactionCompleted(TransactionRes transactionRes);

    void onOrderFailed(String message);
}
