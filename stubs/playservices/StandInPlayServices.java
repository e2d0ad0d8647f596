// Stand-in for Google Play services' location and geofencing (a service on the device, not here),
// behind play-services-location's own client interfaces: tests and runs hand these to
// GeoUtils.locationClient and GeofenceManager.geofencingClient.
package playservices;

import android.app.PendingIntent;
import android.location.Location;

import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInPlayServices {
    /** A location client whose last known location is [last] (null: none known); its other calls fail. */
    public static FusedLocationProviderClient location(Location last) {
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
            new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
                if (method.getName().equals("getLastLocation") && method.getParameterCount() == 0) {
                    return Tasks.forResult(last);
                }
                return Tasks.forException(new UnsupportedOperationException(method.getName()));
            });
    }

    /** A geofencing client that keeps the geofences added to it, with the intent to fire for them. */
    public static class Geofencing implements GeofencingClient {
        public final List<GeofencingRequest> added = new CopyOnWriteArrayList<>();
        public volatile PendingIntent intent;

        @Override
        public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
            added.add(request);
            intent = pendingIntent;
            return Tasks.forResult(null);
        }

        @Override
        public Task<Void> removeGeofences(PendingIntent pendingIntent) {
            return Tasks.forException(new UnsupportedOperationException("removeGeofences"));
        }

        @Override
        public Task<Void> removeGeofences(List<String> ids) {
            return Tasks.forException(new UnsupportedOperationException("removeGeofences"));
        }

        @Override
        public ApiKey<com.google.android.gms.common.api.Api.ApiOptions.NoOptions> getApiKey() {
            throw new UnsupportedOperationException("getApiKey");
        }
    }
}
