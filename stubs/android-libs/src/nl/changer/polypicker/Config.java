// Stand-in for the polypicker library (nl.changer.polypicker), which no registry here serves.
// Only the members the app calls: Config.Builder with its setters and build().
package nl.changer.polypicker;

/** Picker settings; only the selection limit affects the stand-in picker. */
public class Config {

    private final int selectionLimit;

    private Config(Builder builder) {
        this.selectionLimit = builder.selectionLimit;
    }

    /** Most images one pick may return; 0 or less means no limit. */
    public int getSelectionLimit() {
        return selectionLimit;
    }

    public static class Builder {
        private int selectionLimit;

        /** Colour of the library's own tabs; the system picker draws its own, so unused. */
        public Builder setTabBackgroundColor(int colorRes) {
            return this;
        }

        /** Colour of the library's own tabs; the system picker draws its own, so unused. */
        public Builder setTabSelectionIndicatorColor(int colorRes) {
            return this;
        }

        /** Colour of the library's camera button; the system picker draws its own, so unused. */
        public Builder setCameraButtonColor(int colorRes) {
            return this;
        }

        public Builder setSelectionLimit(int limit) {
            this.selectionLimit = limit;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
