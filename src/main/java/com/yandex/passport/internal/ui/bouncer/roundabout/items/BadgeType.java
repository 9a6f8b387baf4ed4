/*
 * Kinds of badge a roundabout account row can show: two stateless kinds used through their shared
 * instance fields, and a social kind that carries its provider.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout.items;

public interface BadgeType {

    final class AddNewBadge implements BadgeType {
        public static final AddNewBadge instance = new AddNewBadge();
    }

    final class DefaultBadge implements BadgeType {
        public static final DefaultBadge instance = new DefaultBadge();
    }

    final class SocialBadge implements BadgeType {
        public final SocialProvider provider;

        public SocialBadge(SocialProvider socialProvider) {
            this.provider = socialProvider;
        }

        @Override 
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Two SocialBadge values are equal when they hold the same provider, compared by
            // identity; hashCode follows the provider to stay consistent with this.
            return (obj instanceof SocialBadge) && this.provider == ((SocialBadge) obj).provider;
        }

        @Override 
        public final int hashCode() {return this.provider.hashCode();}

        @Override 
        public final String toString() { return "Social(provider=" + this.provider + ")";}
    }
}
