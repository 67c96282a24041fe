package app.media.task;

import com.lormeren.video.analytics.CloudFunctionUsage;
import com.lormeren.video.business.enhance.guide.EnhanceType;
import com.lormeren.video.business.subscription.SubscriptionFunction;
import com.lormeren.video.business.subscription.SubscriptionFunctionConfig;

/**
 * What a multitask spent and how it was billed: the quota function and its config, the cloud usage
 * that was reported, whether credits or a free trial paid for it, and whether the server charged
 * (and later refunded) it. Stored as JSON in the task's "extra"
 * column, together with the enhance type and the whacky material the task came from.
 */
public class CreditUsageRecord {

    private SubscriptionFunction function;
    private SubscriptionFunctionConfig quoteConfig;
    /** The cloud usage; callers name it usage, cloudUsage or cloudFunctionUsage. */
    private CloudFunctionUsage usage;
    /**
     * Whether the access check paid the task with credits (what requestFunctionAccess's callback
     * gives); callers name it creditsWereUsed, quotaAccepted, usePrefer, isSubscribed or isPro.
     */
    private Boolean creditsWereUsed;
    private boolean trial;
    private boolean charged;
    private boolean hasRefunded;
    public boolean bgm_removed;
    private EnhanceType enhanceType;
    private String whackyCoverImageUrl;
    private Long whackyMaterialCenterId;
    private String whackyCategoryId;

    public SubscriptionFunction getFunction() {
        return function;
    }

    public void setFunction(SubscriptionFunction function) {
        this.function = function;
    }

    public SubscriptionFunctionConfig getQuoteConfig() {
        return quoteConfig;
    }

    public void setQuoteConfig(SubscriptionFunctionConfig quoteConfig) {
        this.quoteConfig = quoteConfig;
    }

    public CloudFunctionUsage getUsage() {
        return usage;
    }

    public void setUsage(CloudFunctionUsage usage) {
        this.usage = usage;
    }

    public CloudFunctionUsage getCloudUsage() {
        return usage;
    }

    public void setCloudUsage(CloudFunctionUsage usage) {
        this.usage = usage;
    }

    public CloudFunctionUsage getCloudFunctionUsage() {
        return usage;
    }

    public void setCloudFunctionUsage(CloudFunctionUsage usage) {
        this.usage = usage;
    }

    public Boolean getCreditsWereUsed() {
        return creditsWereUsed;
    }

    public void setCreditsWereUsed(Boolean creditsWereUsed) {
        this.creditsWereUsed = creditsWereUsed;
    }

    public Boolean getQuotaAccepted() {
        return creditsWereUsed;
    }

    public void setQuotaAccepted(Boolean quotaAccepted) {
        this.creditsWereUsed = quotaAccepted;
    }

    public Boolean getUsePrefer() {
        return creditsWereUsed;
    }

    public void setUsePrefer(Boolean usePrefer) {
        this.creditsWereUsed = usePrefer;
    }

    public Boolean getIsSubscribed() {
        return creditsWereUsed;
    }

    public void setIsSubscribed(Boolean subscribed) {
        this.creditsWereUsed = subscribed;
    }

    /** Read for the failure toast of a charged task: true tells that the credits were refunded. */
    public Boolean getSubscribeState() {
        return creditsWereUsed;
    }

    /** A free trial (a non-subscriber's quota) paid for the task. */
    public boolean isTrial() {
        return trial;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }

    public void markTrialFlag() {
        this.trial = true;
    }

    /** A non-subscriber's run uses up the free quota, which makes it a trial run. */
    public void consumeQuota() {
        this.trial = true;
    }

    public Boolean isPro() {
        return creditsWereUsed;
    }

    public void setPro(Boolean pro) {
        this.creditsWereUsed = pro;
    }

    public boolean isCharged() {
        return charged;
    }

    public void setCharged(boolean charged) {
        this.charged = charged;
    }

    public boolean getHasRefunded() {
        return hasRefunded;
    }

    public void setHasRefunded(boolean hasRefunded) {
        this.hasRefunded = hasRefunded;
    }

    public EnhanceType getEnhanceType() {
        return enhanceType;
    }

    public void setEnhanceType(EnhanceType enhanceType) {
        this.enhanceType = enhanceType;
    }

    public String getWhackyCoverImageUrl() {
        return whackyCoverImageUrl;
    }

    public void setWhackyCoverImageUrl(String whackyCoverImageUrl) {
        this.whackyCoverImageUrl = whackyCoverImageUrl;
    }

    public Long getWhackyMaterialCenterId() {
        return whackyMaterialCenterId;
    }

    public void setWhackyMaterialCenterId(Long whackyMaterialCenterId) {
        this.whackyMaterialCenterId = whackyMaterialCenterId;
    }

    public String getWhackyCategoryId() {
        return whackyCategoryId;
    }

    public void setWhackyCategoryId(String whackyCategoryId) {
        this.whackyCategoryId = whackyCategoryId;
    }
}
