/*
 * Holds the ad setup for four ad types. It keeps per-type weight tables parsed from advConfigCtl's
 * JSON strings, per-type config lists in mapAds, and the per-type display mode in message.
 * isShowSelfAds decides from the mode whether the app's own ads are used, and getRandomConfig
 * picks one config from mapAds by weight. advConfigCtl must be set before InitData, and message
 * must be set before any mode lookup. This class only reads mapAds.
 */
package io.dcloud.uniplugin;

import io.dcloud.uniplugin.msgdata.AdvConfig;
import io.dcloud.uniplugin.msgdata.AdvConfigCtl;
import io.dcloud.uniplugin.msgdata.AdvPollCtl;
import io.dcloud.uniplugin.utils.JSONUtil;
import io.dcloud.uniplugin.utils.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AdsData {
    public AdvConfigCtl advConfigCtl;
    public AdvPollCtl message;

    // 激励视频、开屏广告、插屏广告、Banner广告
    public static final int ADS_REWARD = 1;
    public static final int ADS_SPLASH = 2;
    public static final int ADS_IN = 3;
    public static final int ADS_BANNER = 4;

    // 自家广告、其他广告、二者混合
    public static final int MODEL_SELF = 1;
    public static final int MODEL_OTHER = 2;
    public static final int MODEL_MIX = 3;

    /**
     * Maps an ad type to its list of configs. getBannerList and getRandomConfig read it.
     */
    public Map<Integer, List<AdvConfig>> mapAds = new HashMap<>();
    /**
     * Maps an ad type to a table of config id to weight, filled by parseData.
     */
    public Map<Integer, Map<Integer, Integer>> mapWeights = new HashMap<>();

    /**
     * Calling this again keeps the weights already stored, because parseData skips ids it has
     * seen.
     */
    public void InitData() {
        parseData(advConfigCtl.getPollMovieConfig(), ADS_REWARD);
        parseData(advConfigCtl.getPollScreenConfig(), ADS_SPLASH);
        parseData(advConfigCtl.getPollPlaqueConfig(), ADS_IN);
        parseData(advConfigCtl.getPollBannerConfig(), ADS_BANNER);
    }

    private void parseData(String adWeights, int adsType) {
        if (!util.isStringNotEmpty(adWeights)) {
            return;
        }
        // The string is a JSON object from id text to weight; for example {"7":30,"9":70} yields
        // {7=30, 9=70} for the type. A non-numeric key throws NumberFormatException, and a weight
        // that is not parsed as an Integer throws ClassCastException at the cast.
        Map<String, Object> mapWeight = JSONUtil.json2Map(adWeights);
        if (mapWeight != null) {
            Iterator<String> keys = mapWeight.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                int id = Integer.parseInt(key);
                int weight = (int) mapWeight.get(key);

                if (mapWeights.get(adsType) == null) {
                    Map<Integer, Integer> weightMap = new HashMap<>();
                    mapWeights.put(adsType, weightMap);
                }
                Map<Integer, Integer> weightMap = mapWeights.get(adsType);
                // The first weight stored for an id wins, and later ones are only logged.
                if(weightMap.get(id) != null) {
                    AdsMgr.getInstance().debug("mapWeight already has id: " + id);
                } else {
                    weightMap.put(id, weight);
                }
            }
        }
    }

    public int getAdsTypeState(int adsType) {
        if (adsType == ADS_REWARD) {
            return message.getAdvMovie();
        } else if (adsType == ADS_SPLASH) {
            return message.getAdvScreen();
        } else if (adsType == ADS_IN) {
            return message.getAdvPlaque();
        } else if (adsType == ADS_BANNER) {
            return message.getAdvBanner();
        } else {
            // Unknown types give 0, which matches no mode, so isShowSelfAds applies the mix rule
            // to them.
            return 0;
        }
    }

    public boolean isShowSelfAds(int adsType, boolean isIgnoreMixRule) {
        int adType = getAdsTypeState(adsType);
        if (adType == MODEL_SELF) {
            return true;
        } else if (adType == MODEL_OTHER) {
            return false;
        }

        // Reached for MODEL_MIX and for any other mode value. The flag then chooses own ads
        // without a draw.
        if (isIgnoreMixRule) {
            return true;
        }

        // The draw is compared with the per-type threshold from message. Against a threshold of
        // 30, a draw of 25 or exactly 30 picks own ads, and 31 does not.
        int random = util.getAdsMixRandom(adsType);
        if (adsType == ADS_REWARD) {
            if (random <= message.getMovieHeight()) {
                return true;
            }
        } else if (adsType == ADS_SPLASH) {
            if (random <= message.getScreenHeight()) {
                return true;
            }
        } else if (adsType == ADS_IN) {
            if (random <= message.getPlaqueHeight()) {
                return true;
            }
        } else if (adsType == ADS_BANNER) {
            if (random <= message.getBannerHeight()) {
                return true;
            }
        }

        return false;
    }

    /**
     * @Description: 获取BannerList广告集合
     */
    public List<String> getBannerList() {
        List<AdvConfig> list = mapAds.get(ADS_BANNER);
        if (list != null && list.size() != 0) {
            List<String> bannerList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                bannerList.add(list.get(i).getAdvMaterial());
            }
            return bannerList;
        } else {
            // Returns null rather than an empty list when there are no banner configs. Otherwise
            // the materials keep the order of mapAds.
            return null;
        }
    }

    /**
     * @Description: 获取随机广告
     */
    public AdvConfig getRandomConfig(int adsType) {
        AdvConfig config = null;

        List<AdvConfig> list = mapAds.get(adsType);
        Map<Integer, Integer> weights = mapWeights.get(adsType);
        // With no weights the type has nothing to pick from. A single config is returned without
        // checking its weight.
        if (weights == null || weights.size() == 0) {
            return null;
        } else  if (list.size() == 1) {
            return list.get(0);
        }

        // A draw below the sum of the weights picks the config whose running weight passes it.
        int sum = list.stream().mapToInt(c -> weights.getOrDefault(c.getId(), 0)).sum();
        // Configs without a weight add 0 to the sum, and max keeps nextInt's bound positive when
        // the sum is 0. For example, weights 30 and 70 give a sum of 100; a draw of 45 is not
        // passed by 30 at the first config, and 100 > 45 selects the second.
        int draw = new Random().nextInt(Math.max(1, sum));
        int totalWeight = 0;
        for (int j = 0; j < list.size(); j++) {
            Integer adWeight = weights.get(list.get(j).getId());
            // A config missing from the weight table ends the pick with null.
            if (adWeight == null) {
                AdsMgr.getInstance().debug("getRandomConfig => adWeight == null " + adsType + " " + list.get(j).getId());
                return config;
            }
            totalWeight += adWeight;
            if (totalWeight > draw) {
                config = list.get(j);
                break;
            }
        }

        // Null when no running total passed the draw, for example with an empty list or all
        // weights 0.
        return config;
    }

}
