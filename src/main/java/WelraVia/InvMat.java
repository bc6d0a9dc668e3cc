package WelraVia;

import IxbeMex.GyakuGyouretsu;

/** 逆行列: IxbeMex.GyakuGyouretsu.inv と同じもの */
public class InvMat extends GyakuGyouretsu {
}
