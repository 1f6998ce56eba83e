/*
 * Relays UsbManager attach and detach broadcasts, and its own permission reply, to the listener.
 * Permitted devices connect at once and are kept by name, and a detach reports onDisconnect only
 * for a device kept that way, always followed by onDettach. getIKDevice returns whichever entry
 * the device map yields first.
 */
package com.serenegiant.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the USB camera library: finds USB devices through Android's UsbManager, asks for
 * their permission and reports attach, connect, disconnect and detach to a listener.
 */
public class RawUSBMonitor {
    private final String actionPermission = getClass().getName() + ".USB_PERMISSION";
    private final Context context;
    private final UsbManager usbManager;
    private OnDeviceConnectListener listener;
    private boolean registered;
    /* control blocks of connected devices, by device name */
    private final Map<String, UsbControlBlock> connected = new HashMap<>();

    public RawUSBMonitor(Context context, OnDeviceConnectListener listener) {
        this.context = context;
        this.listener = listener;
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    public void register() {
        if (!registered) {
            IntentFilter filter = new IntentFilter(actionPermission);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            registered = true;
        }
    }

    /* No event reaches the listener after this. */
    public void destroy() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
        connected.clear();
        listener = null;
    }

    /* The first attached device, or null. */
    public UsbDevice getIKDevice() {
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            return device;
        }
        return null;
    }

    public boolean hasPermission(UsbDevice device) {
        return device != null && usbManager.hasPermission(device);
    }

    /**
     * Connects at once with permission. Without it, the UsbManager asks the user and the answer
     * comes back as a broadcast of actionPermission.
     */
    public void requestPermission(UsbDevice device) {
        if (listener == null) {
            return;
        }
        if (device == null) {
            listener.onCancel();
        } else if (hasPermission(device)) {
            connect(device);
        } else {
            Intent intent = new Intent(actionPermission).setPackage(context.getPackageName());
            usbManager.requestPermission(device,
                    PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE));
        }
    }

    /* Reports every attached device as attached again. */
    public void trigger() {
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (listener != null) {
                listener.onAttach(device);
            }
        }
    }

    private void connect(UsbDevice device) {
        UsbControlBlock ctrlBlock = new UsbControlBlock(device);
        connected.put(device.getDeviceName(), ctrlBlock);
        listener.onConnect(device, ctrlBlock);
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice.class);
            if (listener == null || device == null) {
                return;
            }
            String action = intent.getAction();
            if (actionPermission.equals(action)) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    connect(device);
                } else {
                    listener.onCancel();
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                listener.onAttach(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbControlBlock ctrlBlock = connected.remove(device.getDeviceName());
                if (ctrlBlock != null) {
                    listener.onDisconnect(device, ctrlBlock);
                }
                listener.onDettach(device);
            }
        }
    };

    /* Handed to a camera's open on connect. */
    public static final class UsbControlBlock {
        private final UsbDevice device;

        UsbControlBlock(UsbDevice device) {
            this.device = device;
        }

        public UsbDevice getDevice() {
            return device;
        }
    }

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onDettach(UsbDevice device);

        void onCancel();
    }
}
