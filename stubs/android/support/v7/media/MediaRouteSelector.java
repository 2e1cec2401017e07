/*
 * Stand-in for the support mediarouter-v7 library (device casting): the set of route categories
 * a route must support. It only holds them; routes come from the framework MediaRouter.
 */
package android.support.v7.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaRouteSelector {

    public static final MediaRouteSelector EMPTY =
            new MediaRouteSelector(Collections.<String>emptyList());

    private final List<String> mControlCategories;

    private MediaRouteSelector(List<String> controlCategories) {
        mControlCategories = controlCategories;
    }

    @Override
    public String toString() {
        return "MediaRouteSelector{controlCategories=" + mControlCategories + "}";
    }

    public static final class Builder {
        private final List<String> mCategories = new ArrayList<>();

        public Builder() {
        }

        /**
         * Accepts null here, unlike the support library, which throws IllegalArgumentException.
         */
        public Builder addControlCategory(String category) {
            if (!mCategories.contains(category)) {
                mCategories.add(category);
            }
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector(Collections.unmodifiableList(new ArrayList<>(mCategories)));
        }
    }
}
