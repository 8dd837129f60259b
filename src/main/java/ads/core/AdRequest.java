/*
 * An immutable set of up to twenty-one untyped options plus a mutable status listener, built
 * through AdRequest.Builder. The constructor pulls each option out of the builder through a static
 * getter per field, so a new option needs a builder field, a getter and a constructor line. The
 * ofOption factories make one-option requests for options 1 to 6, with every other option null.
 * Options 7 to 21 have no setter and are set by writing the builder's public fields.
 */
package ads.core;

public class AdRequest {
    /**
     * Each option is a plain Object with no type check; readers must cast to whatever the producer
     * stored, and an option never set is null.
     */
    public final Object option1;
    public final Object option21;
    public final Object option2;
    public final Object option3;
    public final Object option4;
    public final Object option5;
    public final Object option6;
    public final Object option7;
    public final Object option8;
    public final Object option9;
    public final Object option10;
    public final Object option11;
    public final Object option12;
    public final Object option13;
    public final Object option14;
    public final Object option15;
    public final Object option16;
    public final Object option17;
    public final Object option18;
    public final Object option19;
    public final Object option20;
    /**
     * The constructor does not set this, so it stays null until assigned directly;
     * getStatusListener returns it as is.
     */
    public StatusListener statusListener;
    
    public AdRequest(Builder builder) {
        option1 = Builder.getOption1(builder);
        option2 = Builder.getOption2(builder);
        option3 = Builder.getOption3(builder);
        option4 = Builder.getOption4(builder);
        option5 = Builder.getOption5(builder);
        option6 = Builder.getOption6(builder);
        option7 = Builder.getOption7(builder);
        option8 = Builder.getOption8(builder);
        option9 = Builder.getOption9(builder);
        option10 = Builder.getOption10(builder);
        option11 = Builder.getOption11(builder);
        option12 = Builder.getOption12(builder);
        option13 = Builder.getOption13(builder);
        option14 = Builder.getOption14(builder);
        option15 = Builder.getOption15(builder);
        option16 = Builder.getOption16(builder);
        option17 = Builder.getOption17(builder);
        option18 = Builder.getOption18(builder);
        this.option19 = Builder.getOption19(builder);
        this.option20 = Builder.getOption20(builder);
        this.option21 = Builder.getOption21(builder);
    }
    
    /**
     * Shortcut for a request with only option2 set: ofOption2(x) yields option2 == x and the other
     * twenty options null.
     */
    public static AdRequest ofOption2(Object option2) {
        return new Builder().setOption2(option2).build();
    }

    public static AdRequest ofOption1(Object option1) {
        return new Builder().setOption1(option1).build();
    }

    public static AdRequest ofOption3(Object option3) {
        return new Builder().setOption3(option3).build();
    }

    public static AdRequest ofOption4(Object option4) {
        return new Builder().setOption4(option4).build();
    }

    public static AdRequest ofOption5(Object option5) {
        return new Builder().setOption5(option5).build();
    }

    public static AdRequest ofOption6(Object option6) {
        return new Builder().setOption6(option6).build();
    }

    /**
     * Mutable holder with public fields, so values can be assigned directly as well as through the
     * chained setters.
     */
    public static class Builder {
        public Object option2;
        public Object option3;
        public Object option1;
        public Object option4;
        public Object option5;
        public Object option6;
        public Object option7;
        public Object option8;
        public Object option9;
        public Object option10;
        public Object option11;
        public Object option12;
        public Object option13;
        public Object option14;
        public Object option15;
        public Object option16;
        public Object option17;
        public Object option18;
        public Object option19;
        public Object option20;
        public Object option21;
        /**
         * Every option field starts null.
         */
        public Builder() {
            
        }

        public static Object getOption13(Builder builder) {
            return builder.option13;
        }

        public static Object getOption18(Builder builder) {
            return builder.option18;
        }

        public static Object getOption2(Builder builder) {
            return builder.option2;
        }

        public static Object getOption14(Builder builder) {
            return builder.option14;
        }

        public static Object getOption8(Builder builder) {
            return builder.option8;
        }

        public static Object getOption15(Builder builder) {
            return builder.option15;
        }

        public static Object getOption21(Builder builder) {
            return builder.option21;
        }

        public static Object getOption20(Builder builder) {
            return builder.option20;
        }

        public static Object getOption9(Builder builder) {
            return builder.option9;
        }

        /**
         * Reads the builder's current field values; the builder can be changed and built again,
         * and requests built earlier keep the references they already copied.
         */
        public AdRequest build(){
            return new AdRequest(this);
        }

        public static Object getOption16(Builder builder) {
            return builder.option16;
        }

        public static Object getOption7(Builder builder) {
            return builder.option7;
        }

        public static Object getOption6(Builder builder) {
            return builder.option6;
        }

        public static Object getOption1(Builder builder) {
            return builder.option1;
        }

        public static Object getOption12(Builder builder) {
            return builder.option12;
        }

        public static Object getOption10(Builder builder) {
            return builder.option10;
        }

        public static Object getOption3(Builder builder) {
            return builder.option3;
        }

        public static Object getOption19(Builder builder) {
            return builder.option19;
        }

        public static Object getOption17(Builder builder) {
            return builder.option17;
        }

        public static Object getOption5(Builder builder) {
            return builder.option5;
        }

        public static Object getOption4(Builder builder) {
            return builder.option4;
        }

        public static Object getOption11(Builder builder) {
            return builder.option11;
        }

        /**
         * Each setter returns this for chaining, e.g. new
         * Builder().setOption1(a).setOption3(b).build().
         */
        public Builder setOption2(Object option2) {
            this.option2 = option2;
            return this;
        }

        public Builder setOption1(Object option1) {
            this.option1 = option1;
            return this;
        }

        public Builder setOption3(Object option3) {
            this.option3 = option3;
            return this;
        }

        public Builder setOption4(Object option4) {
            this.option4 = option4;
            return this;
        }

        public Builder setOption5(Object option5) {
            this.option5 = option5;
            return this;
        }

        public Builder setOption6(Object option6) {
            this.option6 = option6;
            return this;
        }
    }

    public StatusListener getStatusListener() {
        return statusListener;
    }

    /**
     * Callback with one method and no arguments, reachable through getStatusListener.
     */
    public interface StatusListener {
        void onADStatusChanged();
    }
}
