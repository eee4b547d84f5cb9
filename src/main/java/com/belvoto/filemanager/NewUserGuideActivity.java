/*
 * Onboarding screen that plays an intro animation, then asks the user to accept the privacy policy
 * and terms before moving on. onCreate passes the shared guard gates, binds the views, selects
 * both check boxes, hides every control and starts introAnimator. Its end listener either finishes
 * at once when no agreement is required, or reveals the controls and fades in tosLayout. onClick
 * toggles the boxes, opens the policy pages in WebViewActivity, and lets the start button proceed
 * only while both boxes are selected.
 */
package com.belvoto.filemanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fantasy.guide.activity.FantasyGuideActivity;
import com.filemanager.common.base.BasicActivity;
import com.belvoto.transfer.ui.activity.WebViewActivity;
import com.wonderdev.loxo.R;

import unnamed.ActivityGuard;
import unnamed.AppUtils;
import unnamed.PolicyAgreementWriter;
import unnamed.ViewUtils;

public class NewUserGuideActivity extends BasicActivity
    implements android.view.View.OnClickListener
{

    /**
     * Set on each gate failure; onDestroy tests it.
     */
    private boolean checkFailed;
    /**
     * Built once in onCreate; runs the top and text entrance animations together and owns the end
     * listener.
     */
    private AnimatorSet introAnimator;
    TextView startButton;
    /**
     * Fade-in for tosLayout, created lazily in the end listener and reused if that listener runs
     * again.
     */
    ObjectAnimator tosAnimator;
    View tosLayout;
    private ImageView topImage;
    private View topView;
    private View textsLayout;
    /**
     * The selected state of privacyCheck and termsCheck is the agreement state that onClick reads
     * before the start button may proceed.
     */
    ImageView privacyCheck;
    TextView privacyText;
    ImageView termsCheck;
    TextView termsText;
    TextView bottomText;

    public NewUserGuideActivity()
    {
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        // Guard checks: on failure the activity is created without any content
        boolean guardEnabled = ActivityGuard.isGuardEnabled(getApplicationContext());
        getIntent();
        if (!ActivityGuard.canStart(guardEnabled, getClass().getName()))
        {
            checkFailed = true;
            super.onCreate(bundle);
            return;
        }
        getIntent();
        if (!ActivityGuard.canCreate(guardEnabled, getClass().getName()))
        {
            checkFailed = true;
            super.onCreate(bundle);
            return;
        }
        if (AppUtils.getBlockReason(this) != 0)
        {
            checkFailed = true;
            super.onCreate(bundle);
            super.finish();
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_intro);
        setStatusBarColor(cn.tranpus.R.color.white);
        startButton = (TextView)findViewById(R.id.av_intro_start_btn);
        topImage = (ImageView)findViewById(R.id.av_intro_top_img);
        topView = findViewById(R.id.av_intro_top);
        tosLayout = findViewById(R.id.av_intro_tos_layout);
        textsLayout = findViewById(R.id.av_intro_texts);
        privacyCheck = (ImageView)findViewById(R.id.bottom_iv1);
        privacyText = (TextView)findViewById(R.id.tv_privacy);
        termsCheck = (ImageView)findViewById(R.id.bottom_iv2);
        termsText = (TextView)findViewById(R.id.tv_useragree);
        bottomText = (TextView)findViewById(R.id.tv_bottom);
        // Both boxes start selected, so tapping start without touching them passes both checks.
        privacyCheck.setSelected(true);
        termsCheck.setSelected(true);
        privacyCheck.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        termsCheck.setOnClickListener(this);
        termsText.setOnClickListener(this);
        startButton.setOnClickListener(this);
        // The controls stay hidden until the intro animation ends, which brings them back.
        privacyCheck.setVisibility(View.GONE);
        privacyText.setVisibility(View.GONE);
        termsCheck.setVisibility(View.GONE);
        termsText.setVisibility(View.GONE);
        bottomText.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        // Without either view no animation is built, so the end listener never runs and the
        // controls stay hidden.
        if (textsLayout == null || topView == null)
            return;
        if (introAnimator == null)
        {
            introAnimator = new AnimatorSet();
            ObjectAnimator fadeTop = ObjectAnimator.ofFloat(topView, View.ALPHA, new float[] {
                0.0F, 1.0F
            });
            fadeTop.setDuration(800L);
            ObjectAnimator slideTopImage = ObjectAnimator.ofFloat(topImage, View.TRANSLATION_Y, new float[] {
                100F, 0.0F
            });
            slideTopImage.setDuration(800L);
            ObjectAnimator fadeTexts = ObjectAnimator.ofFloat(textsLayout, View.ALPHA, new float[] {
                0.0F, 1.0F
            });
            fadeTexts.setDuration(600L);
            ObjectAnimator slideTexts = ObjectAnimator.ofFloat(textsLayout, View.TRANSLATION_Y, new float[] {
                100F, 0.0F
            });
            slideTexts.setDuration(600L);
            // Timing example: after the 600 ms set delay, the top animations run 800 ms and
            // slideTexts starts 200 ms late for 600 ms, so the set ends at 600 + max(800, 200 +
            // 600) = 1400 ms.
            slideTexts.setStartDelay(200L);
            introAnimator.playTogether(new Animator[] {
                slideTopImage, slideTexts, fadeTop, fadeTexts
            });
            introAnimator.setStartDelay(600L);
            introAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public final void onAnimationEnd(Animator animator)
                {
                    super.onAnimationEnd(animator);
                    getApplicationContext();
                    // With no agreement required the policy controls are never shown, and the
                    // activity finishes right after the call below.
                    if (!AppUtils.isAgreementRequired())
                    {
                        FantasyGuideActivity.a(NewUserGuideActivity.this);
                        finish();
                        return;
                    }
                    // Reveal the policy controls
                    if (tosLayout != null)
                    {
                        // Created on the first end only; later ends reuse the same animator.
                        if (tosAnimator == null)
                        {
                            tosAnimator = ObjectAnimator.ofFloat(tosLayout, View.ALPHA, new float[] {
                                0.0F, 1.0F
                            });
                            tosAnimator.setDuration(600L);
                        }
                        // The controls are revealed only when tosLayout exists; the 600 ms fade
                        // begins near the 1400 ms mark, so tosLayout is opaque about 2000 ms after
                        // onCreate starts the set.
                        privacyCheck.setVisibility(View.VISIBLE);
                        privacyText.setVisibility(View.VISIBLE);
                        termsCheck.setVisibility(View.VISIBLE);
                        termsText.setVisibility(View.VISIBLE);
                        bottomText.setVisibility(View.VISIBLE);
                        startButton.setVisibility(View.VISIBLE);
                        tosAnimator.start();
                    }
                }

            });
        }
        introAnimator.start();
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.av_intro_start_btn)
        {
            // Privacy is checked first, so with both boxes cleared only the privacy toast appears
            // and the terms check is not reached.
            if (!privacyCheck.isSelected())
            {
                ViewUtils.showToast(getApplicationContext(), getString(R.string.agree_to_privacy_policy));
                return;
            }
            if (!termsCheck.isSelected())
            {
                ViewUtils.showToast(getApplicationContext(), getString(R.string.agree_to_terms_service));
                return;
            }
            if (startButton != null)
            {
                // The button is restyled as a loading label: white text, no background, and size
                // 18 in unit 2, which is TypedValue.COMPLEX_UNIT_SP.
                startButton.setText(getString(cn.tranpus.R.string.loading));
                startButton.setBackgroundDrawable(null);
                startButton.setTextColor(getResources().getColor(cn.tranpus.R.color.white));
                startButton.setTextSize(2, 18F);
                FantasyGuideActivity.a(this);
                PolicyAgreementWriter.agreePolicy(getApplicationContext());
                finish();
                return;
            }
        } else
        if (id == R.id.bottom_iv1)
        {
            // Each tap flips the selection; the start button reads this state, not a separate
            // flag.
            if (privacyCheck.isSelected())
            {
                privacyCheck.setSelected(false);
                return;
            } else
            {
                privacyCheck.setSelected(true);
                return;
            }
        } else
        if (id == R.id.tv_privacy)
        {
            // Tapping the text beside a box opens its document in WebViewActivity and leaves the
            // box's selection unchanged.
            WebViewActivity.start(getApplicationContext(), "http://policy-host.example/policy/app_id/ALL/en/620/privacy.html");
            return;
        } else
        if (id == R.id.bottom_iv2)
        {
            if (termsCheck.isSelected())
            {
                termsCheck.setSelected(false);
                return;
            } else
            {
                termsCheck.setSelected(true);
                return;
            }
        } else
        if (id == R.id.tv_useragree)
        {
            // Same for the terms text and its own page.
            WebViewActivity.start(getApplicationContext(), "http://policy-host.example/policy/app_id/ALL/en/622/user_privacy.html");
            return;
        }
    }

    @Override
    protected void onDestroy()
    {
        if (checkFailed)
        {
            super.onDestroy();
        } else
        {
            super.onDestroy();
        }
    }

}
