/*
 * Holds a process-wide static tag string, reset to empty when the Application is created.
 */
package com.cysavik.towerstack.util;

import android.app.Application;

public class MyApplication extends Application {
 public static String tag;

 @Override
 public void onCreate() {
  super.onCreate();
  tag = "";
 }

 public void setTag(String str) {
  tag = str;
 }

 public String getTag() {
  return tag;
 }
}
