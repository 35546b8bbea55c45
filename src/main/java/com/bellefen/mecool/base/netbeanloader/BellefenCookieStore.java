package com.bellefen.mecool.base.netbeanloader;

import android.content.Context;

import com.bellefen.mecool.base.netbeanloader.baseNetBean.INetBean;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Cookie store for one request: the bean decides whether the response's cookies are kept
 * (saveCookie) and whether the kept ones are sent (setCookie). The cookies themselves live in one
 * store shared by the whole process.
 */
public class BellefenCookieStore implements CookieStore {
    /**
     * Static, so cookies saved during one request are seen by every later request in the process,
     * whichever instance handles it.
     */
    private static final CookieStore sCookies = new CookieManager().getCookieStore();

    private final INetBean mNetBean;

    public BellefenCookieStore(Context context, INetBean netBean) {
        mNetBean = netBean;
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        if (mNetBean.saveCookie()) {
            sCookies.add(uri, cookie);
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        // A fresh empty list when the bean sends no cookies, so a caller may add to it without
        // touching the store.
        return mNetBean.setCookie() ? sCookies.get(uri) : new ArrayList<>();
    }

    @Override
    public List<HttpCookie> getCookies() {
        return mNetBean.setCookie() ? sCookies.getCookies() : new ArrayList<>();
    }

    @Override
    public List<URI> getURIs() {
        // Listing and removal act on the shared store directly, whatever the bean's flags.
        return sCookies.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        return sCookies.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        return sCookies.removeAll();
    }
}
