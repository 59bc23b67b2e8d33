/*
 * A React Native bridge module that connects JavaScript to BleFitrusScaleActivity. startScan
 * launches that activity for a result, passing the unit and language strings that kinds and
 * setLanguage stored earlier. onActivityResult turns the result into a send_value or
 * didFail_bcScale event for JavaScript. Every event goes out through send, which uses the Events
 * constant's name as the event name. checkLocation separately asks Google Play services whether
 * the location settings allow BLE scanning, and if they do not, it shows the system dialog.
 */
package com.nordanor.mobile.fitrusT.ble_fitrusScale;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

class BleFitrusScaleEvents extends ReactContextBaseJavaModule implements ActivityEventListener , LifecycleEventListener {

    public static final String TAG = BleFitrusScaleEvents.class.getSimpleName();
    private static final int ENABLE_REQUEST = 539;
    /**
     * Passed to startResolutionForResult, so the location dialog's outcome returns to
     * onActivityResult under 540. That is not 1000, so it reaches only the logging branch.
     */
    private static final int LOCATION_REQUEST = 540;
    private BluetoothManager bleManager;
    private Callback enableBluetoothCallback;

    /**
     * Stays empty until kinds is called. Each startScan copies the current value into the "UNIT"
     * extra, so it must be set before the scan starts.
     */
    private String SendUnit = "";
    /**
     * Copied into the "LANGUAGE" extra by startScan in the same way, and stays empty until
     * setLanguage runs.
     */
    private String Language = "";
    BleFitrusScaleActivity mBleFitrusScaleActivity;
    private Context context;
    Intent mIntent;
    private Promise mfitrusScalePromise;


    // 어댑터 상태 변경
    private final BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "bleReceiver onReceive");
            final String action = intent.getAction();
            if (!action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) return;
            // A broadcast with no state extra reads as ERROR and falls to default, which reports
            // unable. Transitional states are folded in: STATE_TURNING_ON already reports on, and
            // STATE_TURNING_OFF already reports off.
            switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                case BluetoothAdapter.STATE_OFF:
                case BluetoothAdapter.STATE_TURNING_OFF:
                    send(Events.didUpdateState_bcScale, BleState.off.toString());
                    break;
                case BluetoothAdapter.STATE_ON:
                case BluetoothAdapter.STATE_TURNING_ON:
                    send(Events.didUpdateState_bcScale, BleState.on.toString());
                    break;
                default:
                    send(Events.didUpdateState_bcScale, BleState.unable.toString());
                    break;
            }

        }
    };

    /**
     * Registering as an activity listener here is what routes startScan's result back into
     * onActivityResult.
     */
    public BleFitrusScaleEvents(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
        reactContext.addActivityEventListener(this);
        reactContext.addLifecycleEventListener(this);
    }


    @Override
    public String getName() {
        // The module is exposed to JavaScript under the class's simple name,
        // "BleFitrusScaleEvents", so renaming the class changes the module name that JS looks up.
        return TAG;
    }


    @ReactMethod
    public void checkState(Callback callback) {
        Log.d(TAG, "Try checkState");
    }

    @ReactMethod
    public void enableBluetooth(Callback callback) {
        Log.d(TAG, "enableBluetooth");
    }


    @Override
    public void onActivityResult(Activity activity, final int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);

        // 1000 is the request code startScan uses. Any other code, including LOCATION_REQUEST,
        // only gets logged.
        if (requestCode == 1000) {
            // A screen closed by the system (e.g. cleared when the app is opened again from the
            // launcher) gives a canceled result with no intent.
            String error = data == null ? null : data.getStringExtra("ERROR");
            String weight = data == null ? null : data.getStringExtra("WEIGHT");
            // On success the WEIGHT extra is forwarded as the send_value payload. On cancel the
            // ERROR extra goes out as didFail_bcScale. Either payload is null when data is null or
            // the extra is absent.
            if (resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "onActivityResult, 성공 resultCode ");
                //weight
                send(Events.send_value, weight);

            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.d(TAG, "onActivityResult, 실패 resultCode ");
                //weight Error
                send(Events.didFail_bcScale, error);
            } else {
                // Result codes other than OK and CANCELED, such as custom codes from
                // RESULT_FIRST_USER upward, emit no event.
                Log.d(TAG, "onActivityResult, 수신 resultCode 가 수상.");
            }
        } else {
            Log.d(TAG, "onActivityResult요청 Request Code 가 아님.");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }


    @ReactMethod
    public void checkLocation() {
        Activity activity = getCurrentActivity();
        // requireNonNull throws NullPointerException when no activity is current, for example
        // while the app is in the background.
        LocationManager service = (LocationManager) Objects.requireNonNull(activity).getSystemService(Context.LOCATION_SERVICE);
        // Location counts as enabled if either the GPS or the network provider is on. In that case
        // the method returns without contacting Play services or emitting anything.
        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);


        if (!enabled)
        {
            LocationRequest locationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            // Makes the settings check also require that BLE scanning be available, not just
            // location.
            builder.setNeedBle(true);

            // The check runs asynchronously, and checkLocation returns before the listener fires.
            Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(getCurrentActivity()).checkLocationSettings(builder.build());

            result.addOnCompleteListener(task -> {
                try {
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    // All location settings are satisfied. The client can initialize location
                    // requests here.
                } catch (ApiException exception) {
                    // Only RESOLUTION_REQUIRED is acted on. Any other status code, such as
                    // SETTINGS_CHANGE_UNAVAILABLE, ends the check silently, with no event to
                    // JavaScript.
                    switch (exception.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the
                            // user a dialog.
                            try {
                                // Cast to a resolvable exception.
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                resolvable.startResolutionForResult(getCurrentActivity(), LOCATION_REQUEST);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            } catch (ClassCastException e) {
                                // Ignore, should be an impossible error.
                            }
                            break;
                    }
                }
            });



        }
    }

    @ReactMethod
    public void connect(String uuid) {
    }


    @ReactMethod
    public void disconnect() {
        Log.d(TAG, "Try disconnect");
    }

    @ReactMethod
    public void discoverCharacteristics(String uuid) {
        Log.d(TAG, "Try discover characteristics");
    }

    @ReactMethod
    public void discoverServicesDefault() {
        Log.d(TAG, "Try discover services");
    }

    @ReactMethod
    public void discoverServices(String uuid) {
        Log.d(TAG, "Try discover services");
    }

    @ReactMethod
    public void returnResult(ReadableArray params) {
    }

    @ReactMethod
    public void read(String uuid, String data) {
        Log.d(TAG, "Try read");
    }

    @ReactMethod
    public void setNotification(String serviceUUID, String charUUID) {
        Log.d(TAG, "(Not Used! setNotification) Try setNotification with " + serviceUUID + ", " + charUUID);
    }

    @ReactMethod
    public void setNotifyForServiceDefault(String serviceUUID, String charUUID) {
        Log.d(TAG, "Try setNotifyForService");
    }

    @ReactMethod
    public void setNotifyForService(String uuid, String characteristic, boolean enable, String descriptorUUID) {
        Log.d(TAG, "Try setNotifyForService");
    }

    @ReactMethod
    public void startScan() {
        Log.d(TAG, "Scan start !");
        // Builds the launch intent from the current SendUnit and Language. Calling kinds after
        // this point does not affect an activity that is already running.
        mIntent = new Intent(context, BleFitrusScaleActivity.class);
        mIntent.putExtra("UNIT", SendUnit);
        mIntent.putExtra("LANGUAGE", Language);
        // Request code 1000 ties this launch to the branch in onActivityResult. A null current
        // activity throws here, before any event is sent.
        getCurrentActivity().startActivityForResult(mIntent, 1000);
        // scanning_bcScale true is emitted as soon as the launch is requested, before the activity
        // reports anything.
        send(Events.scanning_bcScale, true);
    }

    @ReactMethod
    public void stopScan() {
        Log.d(TAG, "Scan stop !");
    }

    @ReactMethod
    public void write(String uuid, String characteristic, String data) {
        Log.d(TAG, "Try write service:" + uuid + " char:" + characteristic + " with:" + data);


    }

    @ReactMethod
    public void kinds(String data) {

        Log.d(TAG, "kinds : " + data);
        // Only stores the value. It takes effect at the next startScan.
        SendUnit = data; // return 신경안쓰고 값 보내는 부분으로만 쓰일때
    }

    @ReactMethod
    public void setLanguage(String data) {
        Log.d(TAG, "setLanguage : " + data);
        Language = data; // return 신경안쓰고 값 보내는 부분으로만 쓰일때
        return;
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
    }


    public void send(Events event, Object params) {
        // The event name is the enum constant's name; for example, Events.send_value goes out as
        // "send_value". params passes through as given, e.g. a String weight or Boolean true.
        getReactApplicationContext().getJSModule(RCTNativeAppEventEmitter.class).emit(event.toString(), params);
    }


    /**
     * Convenience: Checks if BLE is supported on the device
     */
    private Boolean checkBle() {
        // Returns false on devices without the BLE system feature. Otherwise it defers to init, so
        // a true result also guarantees a cached BluetoothManager.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) return false;
        else return init();
    }

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @return Return true if the initialization is successful.
     */
    public Boolean init() {
        // The manager is fetched once and reused. Later calls return true immediately, and a
        // failed lookup leaves it null so the next call retries.
        if (bleManager == null) {
            bleManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bleManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        return true;
    }
}
