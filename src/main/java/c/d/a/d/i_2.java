/*
 * When ad metadata changes, gets a metadata Bundle and forwards it to the adapter's listener. It
 * does nothing unless both AbstractAdViewAdapter.zzb and zza return non-null for the adapter.
 */
package c.d.a.d;

import android.os.Bundle;
import android.os.RemoteException;

import c.d.b.c.d.l;
import c.d.b.c.g.a.fn2;
import c.d.b.c.g.a.gl2;
import c.d.b.c.g.a.mh;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.reward.AdMetadataListener;

public final class i_2 extends AdMetadataListener {
    
    public final AbstractAdViewAdapter a;
    
    public i_2(AbstractAdViewAdapter adapter) {
        a = adapter;
    }
    
    @Override
    public final void onAdMetadataChanged() {
        if (AbstractAdViewAdapter.zzb(a) != null) {
            if (AbstractAdViewAdapter.zza(a) != null) {
                fn2 holder = AbstractAdViewAdapter.zzb(a).a;
                Bundle metadata;
                try {
                    gl2 remoteBundleProvider = holder.e;
                    
                    // A null e field and a RemoteException both fall back to an empty Bundle, so Z
                    // is still called after either of them.
                    if (remoteBundleProvider != null) {
                        metadata = remoteBundleProvider.V();
                    } else {
                        metadata = new Bundle();
                    }
                } catch (RemoteException e) {
                    l.A3("#007 Could not call remote method.", e);
                    metadata = new Bundle();
                }

                // The cast requires zza's result to be an mh.
                mh adapterListener = (mh) AbstractAdViewAdapter.zza(a);
                l.j("#008 Must be called on the main UI thread.");
                l.w3("Adapter called onAdMetadataChanged.");
                try {
                    // A RemoteException here is passed to l.A3 and not rethrown, so the callback
                    // returns normally.
                    adapterListener.a.Z(metadata);
                } catch (RemoteException e) {
                    l.A3("#007 Could not call remote method.", e);
                }
            }
        }
    }
    
}
