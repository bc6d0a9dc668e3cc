package MPT;

import WelraVia.MiscUtilY;

/** WelraVia.MiscUtilY の静的メソッドをこの名前で呼ぶ */
public class MiscUtil extends MiscUtilY {
}
