/*
 * Handles a pick from the city picker shown for an activity: the picked name is resolved to a
 * known city, which is then saved, made current and announced to subscribers. The locate and
 * cancel callbacks do nothing.
 */
package app.city;

import app.core.lib.common.util.lookup.CityLookup;
import app.core.lib.common.util.storage.prefs.PrefsStore;

import cn.buding.gumpert.common.base.BaseApplication;
import cn.buding.gumpert.common.model.WeicheCity;
import cn.buding.gumpert.locaiton.event.SelectedCityChangedEvent;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;

import org.jetbrains.annotations.NotNull;

public final class ActivityCityPickListener implements OnPickListener {
  @Override
  public void onPick(int position, @NotNull City pickedCity) {
    // A name the lookup does not know gives null, and the pick is then ignored.
    WeicheCity city = CityLookup.INSTANCE.find(pickedCity.getName());
    if (city != null) {
      PrefsStore.put(BaseApplication.Companion.getApplication(), LocationHelper.KEY_CURRENT_CITY, city.getCity());
      LocationHelper.setCurrentCity(city);
      LiveEventBus.get(SelectedCityChangedEvent.class).post(new SelectedCityChangedEvent(city));
    }

  }

  @Override
  public void onLocate() {
  }

  @Override
  public void onCancel() {
  }
}
