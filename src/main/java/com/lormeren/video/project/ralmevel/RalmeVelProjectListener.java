/*
 * Declares the callbacks a RalmeVel project flow uses to remove a project, report cloud function
 * usage, set its stage or title, and update the project or its stage with extra string values.
 */
package com.lormeren.video.project.ralmevel;

import com.lormeren.video.analytics.CloudFunctionUsage;
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectProcessingStage;

public interface RalmeVelProjectListener {
    void removeProject(String str);

    void reportAnalytics(CloudFunctionUsage cloudFunctionUsage, String str);

    void setStage(String str, RalmeVelProjectProcessingStage ralmeVelProjectProcessingStage);

    void setTitle(String str, String str2);

    void updateProject(String str, String str2, String str3);

    void updateStage(String str, String str2, RalmeVelProjectProcessingStage ralmeVelProjectProcessingStage);
}
