/*
 * Tests what reaches the adapter's mediation listener when onAdMetadataChanged runs on an i_2. The
 * tests expect the source's bundle, or an empty bundle when the source is null or throws
 * RemoteException. They expect nothing at all when the adapter has no mediation listener.
 */
package c.d.a.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.RemoteException;

import c.d.b.c.g.a.mh;

import com.google.ads.mediation.AbstractAdViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMetadataListenerTest {

    /**
     * Collects every delivered bundle. In the second test the source adds to it too, so an empty
     * list there shows the source was never read.
     */
    private final List<Bundle> received = new ArrayList<>();
    private final AbstractAdViewAdapter adapter = new AbstractAdViewAdapter();

    /** The ad host's part: an ad view and a mediation listener on the adapter, then H(). */
    private Bundle metadataChanged(c.d.b.c.g.a.gl2 source) {
        adapter.adView = new AbstractAdViewAdapter.AdView();
        adapter.adView.a.e = source;
        mh listener = new mh();
        listener.a = received::add;
        adapter.mediationListener = listener;
        new i_2(adapter).onAdMetadataChanged();
        // Takes the latest bundle; if none arrived, size minus one is -1 and remove throws,
        // failing the test.
        return received.remove(received.size() - 1);
    }

    @Test
    public void passesAdapterMetadataOrAnEmptyBundle() {
        Bundle metadata = new Bundle();
        metadata.putString("ad", "banner");
        assertEquals("banner", metadataChanged(() -> metadata).getString("ad"));
        assertTrue(metadataChanged(null).isEmpty());
        assertTrue(metadataChanged(() -> {
            throw new RemoteException("gone");
        }).isEmpty());
    }

    @Test
    public void doesNothingWithoutAdapterListener() {
        adapter.adView = new AbstractAdViewAdapter.AdView();
        adapter.adView.a.e = () -> {
            received.add(Bundle.EMPTY);
            return Bundle.EMPTY;
        };
        new i_2(adapter).onAdMetadataChanged();
        assertTrue(received.isEmpty());
    }
}
