package com.dornenix.sanskar.student.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;

/**
 * Bus tracking for the morning pickup, opened from the transport screen. The server gives no bus
 * position, so it shows the route from the student's transport record: the bus, its driver, the
 * start time and the way from the pickup point to the school.
 */
public class BusMapActivity extends AppCompatActivity {
    /**
     * These are set in onCreate and used only there.
     */
    Toolbar toolbar;
    TextView bus_details, driver_details, start_time, route_from, route_to, route_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_map);
        toolbar = findViewById(R.id.toolbar);
        bus_details = findViewById(R.id.bus_details);
        driver_details = findViewById(R.id.driver_details);
        start_time = findViewById(R.id.start_time);
        route_from = findViewById(R.id.route_from);
        route_to = findViewById(R.id.route_to);
        route_time = findViewById(R.id.route_time);

        // isDrop() runs during onCreate, so an override must return its answer without relying on
        // anything set up later.
        toolbar.setTitle(isDrop() ? "Drop Tracking" : "Pickup Tracking");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(v -> finish());

        // the transport screen loaded the record before it opened this one
        final Student_Data_Model transport = Global_Class.student_data_model_transport.get(0);
        // The bus line reads "<vehicleno> (<vehiclenum>)"; any missing value prints as "null".
        bus_details.setText(transport.getVehicleno() + " (" + transport.getVehiclenum() + ")");
        driver_details.setText("Driver : " + transport.getName() + "  " + transport.getDriverno());
        start_time.setText("Bus starts at " + transport.getStartTime());
        // The drop reverses the pickup route: the pickup runs from getArrival() to the school, the
        // drop from the school to getDeparture().
        if (isDrop()) {
            route_from.setText("School");
            route_to.setText(transport.getDeparture());
            route_time.setText("Drop at " + transport.getDropTime());
        } else {
            route_from.setText(transport.getArrival());
            route_to.setText("School");
            route_time.setText("Pickup at " + transport.getPickupTime());
        }
        // The listener is always attached; each tap checks the number, and a null or empty number
        // makes the tap do nothing.
        driver_details.setOnClickListener(v -> {
            if (transport.getDriverno() != null && !transport.getDriverno().equals("")) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + transport.getDriverno())));
            }
        });
    }

    /** Whether this screen follows the afternoon drop rather than the pickup. */
    protected boolean isDrop() {
        return false;
    }
}
