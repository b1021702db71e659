// Stand-in for the KT olleh in-app SDK's net.Response: base of the store's API answers.
package com.kt.olleh.inapp.net;

public class Response {
}
