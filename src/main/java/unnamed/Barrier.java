/*
 * Implements a layout barrier that sits at the outermost edge of its child widgets on the side
 * chosen by barrierSide. On left or top that is the smallest child offset; on right or bottom it
 * is the largest. analyze registers the barrier's anchor as a dependent of each child's matching
 * anchor. resolve places the barrier once all those anchors are resolved. addToSolver states the
 * same placement as rows in the linear solver. Children come from the inherited mWidgets array,
 * and allowsGoneWidgets controls whether children whose allowedInBarrier is false still count.
 */
package unnamed;

import java.util.ArrayList;

public final class Barrier extends Helper {
    /**
     * 0 left, 1 right, 2 top, 3 bottom; any other value makes analyze and resolve return early and
     * addToSolver add no barrier rows.
     */
    public int barrierSide = 0;
    /**
     * Child anchors gathered by analyze and read by resolve; resetResolutionNodes empties it so
     * children from an earlier pass do not linger.
     */
    private ArrayList<ResolutionAnchor> validWidgets = new ArrayList<>(4);
    /**
     * When false, children whose allowedInBarrier returns false are left out; the barrier itself
     * always returns true.
     */
    public boolean allowsGoneWidgets = true;

    @Override
    public final void resetResolutionNodes() {
        super.resetResolutionNodes();
        this.validWidgets.clear();
    }

    @Override
    public final boolean allowedInBarrier() {
        return true;
    }

    @Override
    public final void analyze(int level) {
        // Runs only under a parent container whose optimizeFor(2) holds.
        if (this.mParent == null) return;
        if (!((ConstraintWidgetContainer) this.mParent).optimizeFor(2)) return;

        ResolutionAnchor barrierWidget = null;
        switch (barrierSide) {
            case 0:
                barrierWidget = mLeft.mResolutionAnchor;
                break;

            case 1:
                barrierWidget = mRight.mResolutionAnchor;
                break;

            case 2:
                barrierWidget = mTop.mResolutionAnchor;
                break;

            case 3:
                barrierWidget = mBottom.mResolutionAnchor;
                break;

            default:
                return;
        }

        barrierWidget.type = 5;

        // Only the barrier's own axis depends on the children, so the two anchors across it are
        // resolved at offset 0 with no target.
        if ((barrierSide == 0) || (barrierSide == 1)) {
            mTop.mResolutionAnchor.resolve(null, 0.0f);
            mBottom.mResolutionAnchor.resolve(null, 0.0f);
        } else {
            mLeft.mResolutionAnchor.resolve(null, 0.0f);
            mRight.mResolutionAnchor.resolve(null, 0.0f);
        }
        // Rebuilt on each analyze, so repeated calls do not add a child twice.
        validWidgets.clear();

        for (int i = 0; i < mWidgetsCount; i++) {
            ConstraintWidget widget = mWidgets[i];
            if (!allowsGoneWidgets) {
                if (!widget.allowedInBarrier()) {
                    continue;
                }
            }
            ResolutionAnchor opposite = null;
            switch (barrierSide) {
                case 0:
                    opposite = widget.mLeft.mResolutionAnchor;
                    break;

                case 1:
                    opposite = widget.mRight.mResolutionAnchor;
                    break;

                case 2:
                    opposite = widget.mTop.mResolutionAnchor;
                    break;

                case 3:
                    opposite = widget.mBottom.mResolutionAnchor;
                    break;
                default:
                    continue;
            }

            if (opposite != null) {
                validWidgets.add(opposite);
                opposite.addDependent(barrierWidget);
            }
        }
    }

    @Override
    public final void resolve() {
        // Left and top start at Float.MAX_VALUE and keep the smallest offset; right and bottom
        // start at 0 and keep the largest. Example: children at 10, 30 and 20 put a left barrier
        // at 10 and a right barrier at 30. With no children, a left or top barrier resolves at
        // Float.MAX_VALUE with a null target.
        float min = Float.MAX_VALUE;
        ResolutionAnchor barrierWidget = null;
        switch (barrierSide) {
            case 0:
                barrierWidget = mLeft.mResolutionAnchor;
                break;

            case 1:
                barrierWidget = mRight.mResolutionAnchor;
                min = 0.0f;
                break;

            case 2:
                barrierWidget = mTop.mResolutionAnchor;
                break;

            case 3:
                barrierWidget = mBottom.mResolutionAnchor;
                min = 0.0f;
                break;
            default:
                return;
        }

        int size = validWidgets.size();

        ResolutionAnchor closest = null;
        for (int i = 0; i < size; i++) {
            ResolutionAnchor widget = validWidgets.get(i);
            // every dependency must be resolved first
            if (widget.state != 1) {
                // One child anchor whose state is not 1 aborts the whole resolve, leaving the
                // barrier untouched until a later call.
                return;
            }

            if ((barrierSide == 0) || (barrierSide == 2)) {
                if (widget.resolvedOffset < min) {
                    min = widget.resolvedOffset;
                    closest = widget.resolvedTarget;
                }
            } else if (widget.resolvedOffset > min) {
                min = widget.resolvedOffset;
                closest = widget.resolvedTarget;
            }

        }

        if (LinearSolver.getMetrics() != null) {
            LinearSolver.getMetrics().barrierConnectionResolved++;
        }

        // closest is the target of the child that set the extreme offset.
        barrierWidget.resolvedTarget = closest;
        barrierWidget.resolvedOffset = min;
        barrierWidget.didResolve();

        // The opposite anchor gets the same target and offset, so the barrier has zero thickness.
        switch (barrierSide) {
            case 0:
                mRight.mResolutionAnchor.resolve(closest, min);
                break;

            case 1:
                mLeft.mResolutionAnchor.resolve(closest, min);
                break;

            case 2:
                mBottom.mResolutionAnchor.resolve(closest, min);
                break;

            case 3:
                mTop.mResolutionAnchor.resolve(closest, min);
                break;
        }
    }

    @Override
    public final void addToSolver(LinearSolver linearSystem) {
        // Slot order follows barrierSide numbering, so mListAnchors[barrierSide] is the barrier's
        // own edge.
        mListAnchors[0] = mLeft;
        mListAnchors[2] = mTop;
        mListAnchors[1] = mRight;
        mListAnchors[3] = mBottom;
        // Variables for all four anchors are created even when barrierSide is out of range.
        for (int i = 0; i < mListAnchors.length; i++) {
            mListAnchors[i].mSolverVariable = linearSystem.getVariable(mListAnchors[i]);
        }

        if ((barrierSide < 0) || (barrierSide >= 4))
            return;

        ConstraintAnchor anchor = mListAnchors[barrierSide];
        // Becomes true if any included child is match-constraint along the barrier's axis:
        // horizontal for sides 0 and 1, vertical for 2 and 3. The scan stops at the first such
        // child.
        boolean widgetsToAlign = false;

        for (int i = 0; i < mWidgetsCount; i++) {
            ConstraintWidget widget = mWidgets[i];
            if (!(allowsGoneWidgets || widget.allowedInBarrier())) continue;

            if (((barrierSide == 0) || (barrierSide == 1))
                    && widget.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                widgetsToAlign = true;
                break;
            }
            if ((barrierSide == 2) || (barrierSide == 3)) {
                if (widget.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                    widgetsToAlign = true;
                    break;
                }
                continue;
            }
        }

        boolean parentWrapsContent = (barrierSide == 0) || (barrierSide == 1)
                ? mParent.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                : mParent.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        // A parent that wraps content on that axis cancels the alignment.
        if (parentWrapsContent) {
            widgetsToAlign = false;
        }

        for (int i = 0; i < mWidgetsCount; i++) {
            ConstraintWidget widget = mWidgets[i];
            if (!(allowsGoneWidgets || widget.allowedInBarrier())) {
                continue;
            }
            // Each included child's anchor on the barrier side gets its solver variable here,
            // using the same index as the barrier edge.
            SolverVariable otherCa = linearSystem.getVariable(widget.mListAnchors[barrierSide]);
            widget.mListAnchors[barrierSide].mSolverVariable = otherCa;

            // Left and top build a lower-than row between the barrier position and the child
            // anchor, while right and bottom build a greater-than row. Each row gets a fresh slack
            // of strength 0. Only when widgetsToAlign holds does the row also get an error term
            // through addSingleError.
            if ((barrierSide == 0) || (barrierSide == 2)) {
                SolverVariable position = anchor.mSolverVariable;
                ArrayRow row = linearSystem.createRow();
                SolverVariable slack = linearSystem.createSlackVariable();
                slack.strength = 0;
                row.createRowLowerThan(position, otherCa, slack, 0);
                if (widgetsToAlign) {
                    linearSystem.addSingleError(row, (int) ((-1.0f) * row.variables.get(slack)),
                            1);
                }
                linearSystem.addConstraint(row);
            } else {
                SolverVariable position = anchor.mSolverVariable;
                ArrayRow row = linearSystem.createRow();
                SolverVariable slack = linearSystem.createSlackVariable();
                slack.strength = 0;
                row.createRowGreaterThan(position, otherCa, slack, 0);
                if (widgetsToAlign) {
                    linearSystem.addSingleError(row, (int) ((-1.0f) * row.variables.get(slack)),
                            1);
                }
                linearSystem.addConstraint(row);
            }
        }
        // The barrier's two anchors on its axis are tied together with margin 0 and strength 6.
        // Without alignment, the barrier edge is also tied to a parent edge with strength 5: the
        // parent's right for side 0, left for 1, bottom for 2 and top for 3.
        if (barrierSide == 0) {
            linearSystem.addSimpleConstraint(mRight.mSolverVariable, mLeft.mSolverVariable, 0, 6);
            if (!widgetsToAlign)
                linearSystem.addSimpleConstraint(mLeft.mSolverVariable, mParent.mRight.mSolverVariable, 0, 5);
        } else if (barrierSide == 1) {
            linearSystem.addSimpleConstraint(mLeft.mSolverVariable, mRight.mSolverVariable, 0, 6);
            if (!widgetsToAlign)
                linearSystem.addSimpleConstraint(mLeft.mSolverVariable, mParent.mLeft.mSolverVariable, 0, 5);
        } else if (barrierSide == 2) {
            linearSystem.addSimpleConstraint(mBottom.mSolverVariable, mTop.mSolverVariable, 0, 6);
            if (!widgetsToAlign)
                linearSystem.addSimpleConstraint(mTop.mSolverVariable, mParent.mBottom.mSolverVariable, 0, 5);
        } else if (barrierSide == 3) {
            linearSystem.addSimpleConstraint(mTop.mSolverVariable, mBottom.mSolverVariable, 0, 6);
            if (!widgetsToAlign)
                linearSystem.addSimpleConstraint(mTop.mSolverVariable, mParent.mTop.mSolverVariable, 0, 5);
        }
    }
}
