// Stand-in for the com.bhimapp.upisdk UPI payment SDK's order answer (billing); the app reads none of its members.
package com.bhimapp.upisdk.model;

public class OrderUpiResponse {
}
