package com.gardavel.model;

/** Type of LoginRequest's (unused) bean field. */
public class LoginBean {
}
