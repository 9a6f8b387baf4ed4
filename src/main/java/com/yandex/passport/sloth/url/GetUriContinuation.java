/*
 * Keeps the state needed to re-enter SlothInitialUrlProvider.getUri: the value passed back in, the
 * saved params, an earlier result and a state word.
 */
package com.yandex.passport.sloth.url;

import com.yandex.passport.sloth.data.SlothParams;

@A4.e_2(
        c = "com.yandex.passport.sloth.url.SlothInitialUrlProvider",
        f = "SlothInitialUrlProvider.kt",
        l = {150, 166},
        m = "getUri"
)
public final class GetUriContinuation extends A4.c_2 {

    public Object value;

    public SlothParams data;

    public Object firstResult;

    public int stateBits;

    public final SlothInitialUrlProvider provider;

    public GetUriContinuation(SlothInitialUrlProvider provider, y4.d_2<? super GetUriContinuation> completion) {
        super((y4.d_2) completion);
        this.provider = provider;
    }

    @Override
    public Object p(Object result) {
        // The result is stored first, and the sign bit of stateBits is set, before getUri is
        // called again with null params and this object.
        this.value = result;
        stateBits |= Integer.MIN_VALUE;
        return provider.getUri(null, this);
    }
}
