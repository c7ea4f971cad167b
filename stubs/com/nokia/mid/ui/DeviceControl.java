package com.nokia.mid.ui;

/**
 * Stand-in for the phone maker's UI API (com.nokia.mid.ui): the phone's lights and vibrator are a
 * device that the emulator does not have, so these calls do nothing.
 */
public class DeviceControl {

   public static void setLights(int num, int level) {
   }

   public static void startVibra(int freq, long duration) {
   }
}
