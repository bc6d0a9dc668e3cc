package WelraVia;

/** Chi2DistributionMore の upper, lower をこの名前で呼ぶ */
public class Chi2Distribution extends Chi2DistributionMore {
}
