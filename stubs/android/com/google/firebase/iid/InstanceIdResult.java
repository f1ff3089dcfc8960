// Stand-in for Firebase Instance ID's result (com.google.firebase:firebase-iid): the id and token made on the device.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getId();

    String getToken();
}
