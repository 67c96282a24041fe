// Stand-in for the native AI engine SDK's face module option (no registry serves the SDK).
package com.renvozo.mtlab.MTAiInterface.MTFaceModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;

public class MTFaceOption extends MTAiEngineOption {
}
