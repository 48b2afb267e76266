/*
 * Shows each bonded Bluetooth device as a "name, newline, address" line and hands the tapped
 * device's address back to the caller as the activity result. One loop fills both pairedDevices
 * and the on-screen adapter, so a list position names the same device in both, and the click
 * handler depends on that.
 */
package com.example.ishwarivegetablesvendor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Lists the paired Bluetooth devices. Tapping one returns its address in the "DeviceAddress" extra.
 */
public class DeviceListActivity extends AppCompatActivity {

    ArrayList<BluetoothDevice> pairedDevices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        // Set before anything else, so leaving with Back, without tapping a device, gives the
        // caller RESULT_CANCELED and no data.
        setResult(RESULT_CANCELED);

        ArrayAdapter<String> devicesAdapter = new ArrayAdapter<>(this, R.layout.device_name);
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            pairedDevices.add(device);
            devicesAdapter.add(device.getName() + "\n" + device.getAddress());
        }

        ListView pairedListView = findViewById(R.id.paired_devices);
        pairedListView.setAdapter(devicesAdapter);
        pairedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The position indexes pairedDevices, whose order matches the rows added to
                // devicesAdapter above.
                data.putExtra("DeviceAddress", pairedDevices.get(position).getAddress());
                setResult(RESULT_OK, data);
                // Finishing right away delivers the result at once, so the caller gets exactly one
                // address per visit.
                finish();
            }
        });
    }
}
