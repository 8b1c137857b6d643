/*
 * Declares campaign storage keyed by campaign id and scoped by CampaignModule: saving and deleting
 * campaign entities, querying active or expired ones, recording when a campaign was last shown,
 * clearing a module, and fetching a campaign's JSON payload.
 */
package trigger;

import campaign.CampaignEntity;

import com.moengage.trigger.evaluator.internal.models.CampaignModule;

import java.util.List;

import org.json.JSONObject;

public interface CampaignRepository {
    boolean hasShownCampaign(String campaignId);
    List getActiveCampaigns(CampaignModule campaignModule);
    void saveCampaign(CampaignEntity campaignPayload);
    void deleteCampaign(CampaignEntity campaignPayload);
    void updateLastShown(String campaignId, long time);
    List getExpiredCampaigns(CampaignModule campaignModule);
    void clearCampaigns(CampaignModule campaignModule);
    void deleteCampaignById(String campaignId);
    JSONObject getCampaignPayload(String campaignId, CampaignModule campaignModule);
}
