/*
 * Copies the builder's fields into final fields and fills moduleConfig with the client id and
 * source type. cards is the builder's own list, not a copy, so cards added to the builder later
 * also appear here.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Settings of the smart locker: its cards, client, source and launch action. */
public final class LockerSettings {
    public final List<LockerCard.Builder> cards;
    public final short sourceType;
    public final String clientId;
    public final SmartLocker.LaunchListener launchListener;
    public final Bundle moduleConfig = new Bundle();

    public LockerSettings(Builder builder) {
        cards = builder.cards;
        sourceType = builder.sourceType;
        clientId = builder.clientId;
        launchListener = builder.launchListener;
        // Readers look these values up under the keys client_id and source_type; a null clientId
        // is stored as null.
        moduleConfig.putString("client_id", clientId);
        moduleConfig.putShort("source_type", sourceType);
    }

    public static final class Builder {
        public SmartLocker.LaunchListener launchListener;
        public String clientId;
        public short sourceType;
        final List<LockerCard.Builder> cards = new ArrayList<>();

        /**
         * Returns the builder so further addCard calls can chain.
         */
        public Builder addCard(LockerCard.Builder card) {
            cards.add(card);
            return this;
        }
    }
}
