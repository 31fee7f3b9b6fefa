package android;

    /**
     * This class is implemented for setting data in a {@link android.content.Intent} object. Such as key and value.
     */
    public class IntentItem {
        /**
         * Both fields are final, so a pair cannot change after it is constructed.
         */
        public final String name;
        public final Object value;

        /**
         * Constructs a new {@code IntentItem} object.
         *
         * @param name  the unique key of this pair.
         * @param value the value of this pair.
         */
        public IntentItem(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }
