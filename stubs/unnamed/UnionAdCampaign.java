// Stand-in for the ad SDK's campaign handed to the ad loading screen.
package unnamed;

import java.io.Serializable;

public final class UnionAdCampaign implements Serializable {
}
