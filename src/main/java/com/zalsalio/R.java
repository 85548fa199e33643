package com.zalsalio;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int GameView=0x7f060001;
        public static final int Vview=0x7f060000;
        public static final int adAdam=0x7f060002;
        public static final int adView=0x7f060003;
        public static final int btnFull=0x7f060008;
        public static final int btnMore=0x7f060004;
        public static final int btnMore2=0x7f060005;
        public static final int btnMore3=0x7f060006;
        public static final int btnMore4=0x7f060007;
        public static final int btnSkip=0x7f06000a;
        public static final int web_holder=0x7f060009;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int air_effect_1=0x7f040000;
        public static final int air_effect_2=0x7f040001;
        public static final int air_effect_3=0x7f040002;
        public static final int air_effect_4=0x7f040003;
        public static final int air_effect_5=0x7f040004;
        public static final int air_effect_6=0x7f040005;
        public static final int air_effect_7=0x7f040006;
        public static final int build_destroy=0x7f040007;
        public static final int button1=0x7f040008;
        public static final int button2=0x7f040009;
        public static final int cash=0x7f04000a;
        public static final int chicken=0x7f04000b;
        public static final int coin=0x7f04000c;
        public static final int coin2=0x7f04000d;
        public static final int daeri_title=0x7f04000e;
        public static final int die01=0x7f04000f;
        public static final int die02=0x7f040010;
        public static final int die03=0x7f040011;
        public static final int die04=0x7f040012;
        public static final int die05=0x7f040013;
        public static final int die06=0x7f040014;
        public static final int die07=0x7f040015;
        public static final int die08=0x7f040016;
        public static final int die09=0x7f040017;
        public static final int dragon=0x7f040018;
        public static final int effect01=0x7f040019;
        public static final int effect02=0x7f04001a;
        public static final int effect03=0x7f04001b;
        public static final int effect04=0x7f04001c;
        public static final int effect05=0x7f04001d;
        public static final int effect06=0x7f04001e;
        public static final int effect07=0x7f04001f;
        public static final int effect08=0x7f040020;
        public static final int effect09=0x7f040021;
        public static final int effect10=0x7f040022;
        public static final int effect11=0x7f040023;
        public static final int effect12=0x7f040024;
        public static final int effect13=0x7f040025;
        public static final int effect14=0x7f040026;
        public static final int effect15=0x7f040027;
        public static final int elephant_flight=0x7f040028;
        public static final int ex=0x7f040029;
        public static final int finish=0x7f04002a;
        public static final int hit01=0x7f04002b;
        public static final int hit02=0x7f04002c;
        public static final int hit03=0x7f04002d;
        public static final int hit04=0x7f04002e;
        public static final int hit05=0x7f04002f;
        public static final int hit06=0x7f040030;
        public static final int hit07=0x7f040031;
        public static final int hit08=0x7f040032;
        public static final int hit09=0x7f040033;
        public static final int hit10=0x7f040034;
        public static final int hit11=0x7f040035;
        public static final int lvup=0x7f040036;
        public static final int mission_battle=0x7f040037;
        public static final int mission_bonus=0x7f040038;
        public static final int mission_boss=0x7f040039;
        public static final int mission_clear=0x7f04003a;
        public static final int mission_fail=0x7f04003b;
        public static final int mission_main=0x7f04003c;
        public static final int opening=0x7f04003d;
        public static final int penguin=0x7f04003e;
        public static final int popup=0x7f04003f;
        public static final int sinario_enter=0x7f040040;
        public static final int walk=0x7f040041;
        public static final int wyvern=0x7f040042;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
}
