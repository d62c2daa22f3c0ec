/*
 * Keeps the app's location state in static fields: the last device fix, the city reverse-geocoded
 * from it, and the current city the rest of the app reads. updateLocation or refreshLocation picks
 * a cached fix and geocodes it, which may replace and persist the current city. loadCurrentCity
 * restores the current city from preferences, and showCityPicker opens the picker, whose listeners
 * write back through setCurrentCity. The picker offers a located city only after a location update
 * has geocoded one.
 */
package app.city;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core.lib.common.util.AppLogger;
import app.core.lib.common.util.lookup.CityLookup;
import app.core.lib.common.util.storage.prefs.PrefsStore;

import cn.buding.gumpert.common.base.BaseApplication;
import cn.buding.gumpert.common.model.WeicheCity;

import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LocationHelper {
  @NotNull
  public static final String KEY_CURRENT_CITY = "prefs_current_city";
  @NotNull
  public static final LocationHelper INSTANCE = new LocationHelper();
  @Nullable
  public static WeicheCity geocodedCity;
  @Nullable
  public static Location lastLocation;
  @Nullable
  public static WeicheCity currentCity;

  public static final void setCurrentCity(WeicheCity city) {
    currentCity = city;
  }

  /**
   * Reads only cached last-known fixes and never requests a new one, so the result can be stale or
   * null.
   */
  private final Location findBestLastLocation() {
    // Returns null only when both fine and coarse are denied; either grant is enough.
    if (ContextCompat.checkSelfPermission(BaseApplication.Companion.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(BaseApplication.Companion.getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      return null;
    }

    LocationManager locationManager = (LocationManager) BaseApplication.Companion.getApplication().getSystemService(Context.LOCATION_SERVICE);
    List<String> providers = locationManager.getAllProviders();
    Location bestLocation = null;
    for (String provider : providers) {
      Location location;
      try {
        location = locationManager.getLastKnownLocation(provider);
      } catch (SecurityException e) {
        // A provider that the grant does not cover (gps with coarse only) is skipped.
        continue;
      }
      if (location != null) {
        // A lower getAccuracy value is a tighter radius, so a 20 m fix replaces a 50 m one; the
        // first non-null fix seeds the comparison.
        if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
          bestLocation = location;
        }
      }
    }

    Location passiveLocation;
    Location gpsLocation;
    Location networkLocation;
    // An exception here returns the loop's fix. bestLocation is also used when passive, gps and
    // network all return null.
    try {
      passiveLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
      gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
      networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    } catch (Exception e) {
      e.printStackTrace();
      return bestLocation;
    }

    // Prefer passive, then gps, then network; fall back to the most accurate provider
    if (passiveLocation != null) {
      return passiveLocation;
    } else if (gpsLocation != null) {
      return gpsLocation;
    } else if (networkLocation != null) {
      return networkLocation;
    } else {
      return bestLocation;
    }
  }

  @Nullable
  public final Location getLastLocation() {
    return lastLocation;
  }

  public final void updateLocation() {
    lastLocation = this.findBestLastLocation();
    // reverseGeocode runs synchronously here, and Geocoder.getFromLocation can block on network
    // I/O, so this call waits for it.
    this.reverseGeocode(lastLocation);
  }

  public final void loadCurrentCity() {
    // The default name is used only when nothing is saved; a name the lookup lacks sets
    // currentCity to null.
    currentCity = CityLookup.INSTANCE.find(PrefsStore.get(BaseApplication.Companion.getApplication(), KEY_CURRENT_CITY, "北京"));
  }

  public final void refreshLocation() {
    lastLocation = this.findBestLastLocation();
    // Same steps as updateLocation: a null fix skips geocoding and leaves both cities unchanged.
    this.reverseGeocode(lastLocation);
  }

  public final void showCityPicker(@NotNull FragmentActivity activity) {
    // The activity listener writes the pick back into currentCity and preferences.
    CityPicker builder = CityPicker.from(activity).enableAnimation(true).setOnPickListener(new ActivityCityPickListener());
    // The located entry appears only after a fix whose city geocoding found.
    if (lastLocation != null && geocodedCity != null) {
      WeicheCity located = geocodedCity;
      String cityName = located != null ? located.getCity() : null;
      String province = located != null ? located.getProvince() : null;
      Integer cityId = located != null ? Integer.valueOf(located.getId()) : null;
      // The picker takes the city id as text, so an id of 7 becomes "7".
      builder.setLocatedCity(new LocatedCity(cityName, province, String.valueOf(cityId)));
    }

    builder.show();
  }

  public final void showCityPicker(@NotNull Fragment fragment) {
    // Fragment variant; its listener performs the same write-back as the activity one.
    CityPicker builder = CityPicker.from(fragment).enableAnimation(true).setOnPickListener(new FragmentCityPickListener());
    if (lastLocation != null && geocodedCity != null) {
      WeicheCity located = geocodedCity;
      String cityName = located != null ? located.getCity() : null;
      String province = located != null ? located.getProvince() : null;
      Integer cityId = located != null ? Integer.valueOf(located.getId()) : null;
      builder.setLocatedCity(new LocatedCity(cityName, province, String.valueOf(cityId)));
    }

    builder.show();
  }

  @Nullable
  public final WeicheCity getCurrentCity() {
    WeicheCity city = currentCity;
    // Returns a new WeicheCity built from the stored one, so callers never hold the stored
    // instance; null when no city is set.
    return city != null ? new WeicheCity(city) : null;
  }

  /**
   * Asks the geocoder for at most one address; a null location or a geocoder failure returns
   * without touching either city.
   */
  private final List<Address> reverseGeocode(Location location) {
    List<Address> results = null;
    if (location != null) {
      try {
        Geocoder geocoder = new Geocoder(BaseApplication.Companion.getApplication(), Locale.getDefault());
        results = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
      } catch (Exception e) {
        e.printStackTrace();
        AppLogger.INSTANCE.error(e.toString());
        return results;
      }
    }

    try {
      if (results != null && !results.isEmpty()) {
        // Overwrites the user's picked city and persists it. An unknown locality keeps
        // currentCity as it was.
        geocodedCity = CityLookup.INSTANCE.find(!results.isEmpty() ? results.get(0).getLocality() : "北京");
        if (geocodedCity != null) {
          currentCity = geocodedCity;
        }
        Application application = BaseApplication.Companion.getApplication();
        WeicheCity city = currentCity;
        // Saves whichever city is current afterwards, which is the previous one when the locality
        // lookup found nothing.
        PrefsStore.put(application, KEY_CURRENT_CITY, city != null ? city.getCity() : null);
      }
      return results;
    } catch (Exception e) {
      e.printStackTrace();
      AppLogger.INSTANCE.error(e.toString());
      return results;
    }
  }
}
