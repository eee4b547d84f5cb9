/*
 * Click handler for a recommended-app card. It logs the click with the recommendation's package
 * name. It then opens the market listing from gpOffer for install actions, or the apkUrl
 * otherwise, using the application context.
 */
package unnamed;

import android.view.View;

import com.belvoto.transfer.TheApplication;

public final class RecommendedCardClickListener implements View.OnClickListener {
    final RecommendedAdBean recommendation;
    final android.support.v7.widget.RecyclerView.ViewHolder holder;

    public RecommendedCardClickListener(android.support.v7.widget.RecyclerView.ViewHolder holder, RecommendedAdBean recommendation) {
        this.holder = holder;
        this.recommendation = recommendation;
    }

    @Override
    public final void onClick(View view) {
        UsageReporter.logClick("recommended_card", "clean_result_ui", "clean_result_ui", this.recommendation.packageName);
        if (this.recommendation.isInstallAction()) {
            MarketLauncher.openMarket(TheApplication.appContext, this.recommendation.gpOffer);
        } else {
            MarketLauncher.openUrl(TheApplication.appContext, this.recommendation.apkUrl);
        }
    }
}
