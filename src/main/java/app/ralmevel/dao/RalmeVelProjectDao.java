/*
 * Persistence contract for RalmeVelProjectEntity rows: insert, update and delete of single
 * entities, lookup by projectId, a one-shot list and a Flow of all rows, and targeted updates.
 * markFailed takes only a reason, no id, so it is not scoped to one project.
 */
package app.ralmevel.dao;

import com.lormeren.video.analytics.CloudFunctionUsage;
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface RalmeVelProjectDao {

    void insert(RalmeVelProjectEntity entity);

    void update(RalmeVelProjectEntity entity);

    void delete(RalmeVelProjectEntity entity);

    RalmeVelProjectEntity getById(String projectId);

    List<RalmeVelProjectEntity> getAll();

    Flow<List<RalmeVelProjectEntity>> observeAll();

    void updateCloudFunctionUsage(CloudFunctionUsage cloudFunctionUsage, String projectId);

    void markFailed(String failureReason);

    void deleteByIds(List<String> projectIds);
}
