/*
 * A linear constraint solver in simplex form. Each row in tempRows has one basic variable, and its
 * rowIndex points back to the row. Callers get variables through getVariable or the create
 * methods, build rows through createRow and the add...Constraint helpers, then call minimize with
 * a goal row. minimize substitutes basic variables into the goal, pivots away negative constants
 * in restricted rows, optimizes, and copies row constants into computedValue. reset returns rows
 * and variables to the pools of adapterHost so the solver can be reused. Tables grow by doubling
 * when the row or variable counts near capacity.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

public final class LinearSolver {
	/**
	 * Per-variable flags used by runOptimizer to stop a variable from entering twice; they are
	 * cleared at the start of each run, so grow can reallocate them without copying.
	 */
	private boolean[] avoidVariables;
	/**
	 * Ids start at 1 because variableCount starts at 1 and currentHighestId at 0, so index 0 of
	 * indexedVariables stays empty.
	 */
	int currentHighestId = 0;
	private HashMap<String, ItemState> cachedVariables = null;
	private int maxSlots = 32;
	private int growThreshold = maxSlots;
	/**
	 * Active rows are in slots 0 to liveRowCount-1; a basic variable's rowIndex is its slot here.
	 */
	public ArrayRow[] tempRows = null;
	public boolean byTable;
	int variableCount = 1;
	public int liveRowCount = 0;
	private int maxRowSlots = maxSlots;
	/**
	 * Records every variable made by createVariable, so reset can release them back to the pool.
	 */
	private ItemState[] variablePool;
	private int variablePoolIndex;
	private ArrayRow[] unusedRows;
	public final AdapterHost adapterHost;
	public RowStrategy activeStrategy;
	/**
	 * Scratch row that addConstraint copies a new row into before optimizing it.
	 */
	private final RowStrategy reusableRow;
	public static SolverMetrics metrics;
	/**
	 * Static, so a doubling made by one solver raises the starting pool size for every solver
	 * created after it.
	 */
	private static int poolCapacity = 1000;
	
	public static SolverMetrics getMetrics() {
		return metrics;
	}
	
	// Doubles the capacity of the row and variable tables.
	private void grow() {
		// From 32 slots this gives 64, and growThreshold and maxRowSlots follow, so the next
		// growth happens when counts near 64.
		maxSlots *= 2;
		tempRows = Arrays.copyOf(tempRows, maxSlots);
		adapterHost.indexedVariables = Arrays.copyOf(adapterHost.indexedVariables, maxSlots);
		avoidVariables = new boolean[maxSlots];
		growThreshold = maxSlots;
		maxRowSlots = maxSlots;
		if (metrics != null) {
			metrics.tableGrowths = (1L + metrics.tableGrowths);
			metrics.maxTableSize = Math.max(metrics.maxTableSize, maxSlots);
			metrics.lastTableSize = metrics.maxTableSize;
		}
	}

	public LinearSolver() {
		byTable = false;
		avoidVariables = new boolean[maxSlots];
		tempRows = new ArrayRow[maxSlots];
		variablePool = new ItemState[poolCapacity];
		variablePoolIndex = 0;
		unusedRows = new ArrayRow[maxSlots];
		this.releaseRows();
		adapterHost = new AdapterHost();
		activeStrategy = new ItemCountDecrementer(adapterHost);
		reusableRow = new ArrayRow(adapterHost);
	}

	private void releaseRows() {
		for (int i = 0; i < tempRows.length; ++i) {
			ArrayRow row = tempRows[i];
			if (row != null) {
				adapterHost.rowPool.release(row);
			}
			tempRows[i] = null;
		}
	}

	/**
	 * Resets each indexed variable, releases pooled variables, clears the id tables and counters,
	 * marks live rows unused, and returns all rows to the row pool. variableCount goes back to 1,
	 * matching the constructor.
	 */
	public final void reset() {
		for (int i = 0; i < adapterHost.indexedVariables.length; ++i) {
			ItemState variable = adapterHost.indexedVariables[i];
			if (variable != null) {
				variable.reset();
			}
		}
		adapterHost.variablePool.releaseAll(variablePool, variablePoolIndex);
		variablePoolIndex = 0;
		Arrays.fill(adapterHost.indexedVariables, null);
		if (cachedVariables != null) {
			cachedVariables.clear();
		}
		currentHighestId = 0;
		activeStrategy.reset();
		variableCount = 1;
		for (int i = 0; i < liveRowCount; ++i) {
			tempRows[i].used = false;
		}
		this.releaseRows();
		liveRowCount = 0;
	}

	/**
	 * Only VariableHolder items get a variable; any other non-null item returns null. A held
	 * variable gets a fresh id when it has none, when its id is above currentHighestId, or when
	 * its slot is empty (left over from before a reset). Otherwise the existing registration is
	 * reused.
	 */
	public final ItemState getVariable(Object item) {
		ItemState variable = null;
		if (item == null) {
			return null;
		}
		// With 32 slots and variableCount at 31, 31 + 1 >= 32 triggers grow before the new id is
		// stored, so the index never passes the array end.
		if (variableCount + 1 >= growThreshold) {
			this.grow();
		}
		if (item instanceof VariableHolder) {
			VariableHolder adapter = (VariableHolder) item;
			variable = adapter.variable;
			if (variable == null) {
				adapter.initVariable();
				variable = adapter.variable;
			}
			if (variable.id == -1 || variable.id > this.currentHighestId
					|| this.adapterHost.indexedVariables[variable.id] == null) {
				if (variable.id != -1) {
					variable.reset();
				}
				++this.currentHighestId;
				++this.variableCount;
				variable.id = this.currentHighestId;
				variable.type = ItemState.VariableType.UNRESTRICTED;
				this.adapterHost.indexedVariables[this.currentHighestId] = variable;
			}
		}
		
		return variable;
	}

	/**
	 * A pooled row is cleared of basic variable, terms, constant and simple flag before reuse;
	 * only a new row is built when the pool is empty.
	 */
	public final ArrayRow createRow() {
		ArrayRow result = adapterHost.rowPool.acquire();
		if (result == null) {
			result = new ArrayRow(this.adapterHost);
		} else {
			result.basicVariable = null;
			result.variables.clear();
			result.constantValue = 0.0f;
			result.isSimpleDefinition = false;
		}
		ItemState.onRowCreated();
		
		return result;
	}

	/**
	 * Slack variables are registered in indexedVariables like user variables, with the next id.
	 */
	public final ItemState createSlackVariable() {
		if (LinearSolver.metrics != null) {
			metrics.slackVariables = (1L + metrics.slackVariables);
		}
		if (variableCount + 1 >= growThreshold) {
			this.grow();
		}
		ItemState s = this.createVariable(ItemState.VariableType.SLACK);
		++this.currentHighestId;
		++this.variableCount;
		s.id = this.currentHighestId;
		this.adapterHost.indexedVariables[this.currentHighestId] = s;
		
		return s;
	}

	public final void addSingleError(ArrayRow row, int value, int kind) {
		ItemState error = this.createErrorVariable(kind);
		row.variables.put(error, value);
	}

	/**
	 * The error variable gets strength n and is then removed from the active strategy.
	 */
	public final ItemState createErrorVariable(int n) {
		if (metrics != null) {
			metrics.errorVariables = (1L + metrics.errorVariables);
		}
		if (variableCount + 1 >= growThreshold) {
			this.grow();
		}
		ItemState error = this.createVariable(ItemState.VariableType.ERROR);
		++this.currentHighestId;
		++this.variableCount;
		error.id = this.currentHighestId;
		error.strength = n;
		this.adapterHost.indexedVariables[this.currentHighestId] = error;
		this.activeStrategy.removeVariable(error);
		
		return error;
	}

	/**
	 * The pool index check doubles the static capacity, for example 1000 to 2000, before writing
	 * past the array end.
	 */
	private ItemState createVariable(ItemState.VariableType type) {
		ItemState result = this.adapterHost.variablePool.acquire();
		if (result == null) {
			result = new ItemState(type);
			result.type = type;
		} else {
			result.reset();
			result.type = type;
		}
		if (this.variablePoolIndex >= this.variablePool.length) {
			LinearSolver.poolCapacity *= 2;
			this.variablePool = Arrays
					.copyOf(this.variablePool, LinearSolver.poolCapacity);
		}
		this.variablePool[this.variablePoolIndex++] = result;
		
		return result;
	}

	/**
	 * Adding 0.5 and casting rounds positive values: 2.4 gives 2 and 2.6 gives 3; the cast
	 * truncates toward zero, so -2.6 gives -2. An item with no variable yields 0, and a
	 * non-VariableHolder item throws ClassCastException.
	 */
	public static int getRoundedValue(Object c) {
		ItemState v = ((VariableHolder)c).variable;
		if (v != null) {
			return (int) (0.5f + v.computedValue);
		}
		return 0;
	}

	interface RowStrategy {
		void reset();

		ItemState findEnteringVariable(boolean[] avoid);

		void removeVariable(ItemState variable);

		void copyFrom(RowStrategy other);

		ItemState getPivotVariable();
	}

	/**
	 * The argument must be an ArrayRow, because it is cast to one for substitution. The infeasible
	 * phase runs only when some restricted row has a negative constant. After it, the optimizer
	 * runs on the goal and the results are written to the variables.
	 */
	public final void minimize(RowStrategy rowStrategy) throws Exception {
		if (metrics != null) {
			metrics.minimizeCalls = (1L + metrics.minimizeCalls);
			metrics.maxVariables = Math.max(metrics.maxVariables, variableCount);
			metrics.maxRows = Math.max(metrics.maxRows, liveRowCount);
		}
		this.substituteIntoRow((ArrayRow) rowStrategy);
		boolean infeasible = false;
		for (int j = 0; j < liveRowCount; ++j) {
			if (tempRows[j].basicVariable.type != ItemState.VariableType.UNRESTRICTED
					&& tempRows[j].constantValue < 0.0f) {
				infeasible = true;
				break;
			}
		}
		// Pivot until no restricted row has a negative constant.
		if (infeasible) {
			boolean first = false;
			while (!first) {
				if (metrics != null) {
					metrics.infeasibleIterations = (1L + metrics.infeasibleIterations);
				}
				float minRatio = Float.MAX_VALUE;
				int lowestRow = -1;
				int lowestColumn = -1;
				int candidateRow = 0;
				// Only restricted, non-simple rows with negative constants are scanned, and only
				// columns where that row has a positive coefficient; each candidate is ranked over
				// seven strengthVector entries divided by the coefficient.
				for (int i = 0; i < liveRowCount; ++i) {
					ArrayRow current = tempRows[i];
					if (current.basicVariable.type != ItemState.VariableType.UNRESTRICTED
							&& !current.isSimpleDefinition && current.constantValue < 0.0f) {
						for (int k = 1; k < variableCount; ++k) {
							ItemState colVar = adapterHost.indexedVariables[k];
							float coef = current.variables.get(colVar);
							if (coef <= 0.0f) {
								continue;
							}
							for (int j2 = 0; j2 < 7; ++j2) {
								float ratio = colVar.strengthVector[j2] / coef;
								if (ratio < minRatio && j2 == candidateRow) {
									minRatio = ratio;
									lowestColumn = k;
									lowestRow = i;
									candidateRow = j2;
								}
								if (j2 > candidateRow) {
									minRatio = ratio;
									lowestColumn = k;
									lowestRow = i;
									candidateRow = j2;
								}
							}
						}
					}
				}
				if (lowestRow != -1) {
					// The row's old basic variable is detached (rowIndex -1) before pivoting, and
					// the new basic variable takes over the same slot.
					ArrayRow pivotRow = tempRows[lowestRow];
					pivotRow.basicVariable.rowIndex = -1;
					if (metrics != null) {
						metrics.pivots = (1L + metrics.pivots);
					}
					pivotRow.pivot(adapterHost.indexedVariables[lowestColumn]);
					pivotRow.basicVariable.rowIndex = lowestRow;
					pivotRow.basicVariable.addToRow(pivotRow);
				} else {
					// No pivot candidate is left, so the infeasible loop ends.
					first = true;
				}
			}
		}
		this.runOptimizer((RowStrategy) rowStrategy);
		this.commitConstants();
	}

	// Replaces every basic variable in the row by its defining row, restarting after each substitution.
	private final void substituteIntoRow(ArrayRow row) {
		// With no live rows there is nothing to substitute. Each found term is removed and
		// replaced by the defining row's terms times its coefficient. For example, coefficient 3
		// and a defining row with constant 4 and term 2y add 6y and 12 to the constant. The scan
		// restarts from the head because the linked list changed.
		if (liveRowCount > 0) {
			ArrayLinkedVariables vars = row.variables;
			ArrayRow[] rows = tempRows;
			int index = vars.head;
			restart: while (true) {
				int count = 0;
				for (; index != -1 && count < vars.currentSize; index = vars.nextIndices[index], ++count) {
					ItemState sharedVar = vars.cache.indexedVariables[vars.variableIds[index]];
					if (sharedVar.rowIndex != -1) {
						float coef = vars.values[index];
						vars.remove(sharedVar, true);
						ArrayRow sub = rows[sharedVar.rowIndex];
						if (!sub.isSimpleDefinition) {
							ArrayLinkedVariables subVars = (ArrayLinkedVariables) sub.variables;
							int j = subVars.head;
							int k = 0;
							while (j != -1 && subVars.currentSize > k) {
								ItemState var2 = subVars.cache.indexedVariables[subVars.variableIds[j]];
								vars.add(var2, subVars.values[j] * coef, true);
								j = subVars.nextIndices[j];
								++k;
							}
						}
						row.constantValue += sub.constantValue * coef;
						sub.basicVariable.removeFromRow(row);
						index = vars.head;
						continue restart;
					}
				}
				// A row left with no terms becomes a simple definition.
				if (row.variables.currentSize == 0) {
					row.isSimpleDefinition = true;
				}
				return;
			}
		}
	}

	/**
	 * The row is substituted, and a row that ends up fully empty is dropped. A negative constant
	 * is negated with every coefficient, so -5 with 2x becomes 5 with -2x. Coefficients within
	 * 0.001 of zero are removed. A basic variable is then chosen: the unrestricted term with the
	 * smallest coefficient, or else the most negative restricted term, with ties going to a
	 * preferred variable. If none exists, a new slack variable becomes basic and the row is
	 * optimized at once.
	 */
	public final void addConstraint(ArrayRow row) {
		if (row == null) {
			return;
		}
		if (LinearSolver.metrics != null) {
			metrics.constraints = (1L + metrics.constraints);
			if (row.isSimpleDefinition) {
				metrics.simpleConstraints = (1L + metrics.simpleConstraints);
			}
		}
		// Growing before substitution keeps room for one more row and one more variable.
		if (liveRowCount + 1 >= maxRowSlots || variableCount + 1 >= growThreshold) {
			this.grow();
		}
		boolean added = false;
		if (!row.isSimpleDefinition) {
			this.substituteIntoRow(row);
			if (row.basicVariable == null && row.constantValue == 0.0f && row.variables.currentSize == 0) {
				return;
			}
			if (row.constantValue < 0.0f) {
				row.constantValue *= -1.0f;
				ArrayLinkedVariables vars = (ArrayLinkedVariables) row.variables;
				int k = vars.head;
				int l = 0;
				while (k != -1 && vars.currentSize > l) {
					vars.values[k] *= -1.0f;
					k = vars.nextIndices[k];
					++l;
				}
			}
			boolean containsPositive = false;
			boolean containsUnrestrictedPositive = false;
			ItemState unrestrictedCandidate = null;
			ItemState negativeCandidate = null;
			float relaxationError = 0.0f;
			float negativeError = 0.0f;
			ArrayLinkedVariables vars2 = (ArrayLinkedVariables) row.variables;
			int k2 = vars2.head;
			int l2 = 0;
			while (k2 != -1 && vars2.currentSize > l2) {
				float coefficient = vars2.values[k2];
				ItemState variable = vars2.cache.indexedVariables[vars2.variableIds[k2]];
				if (coefficient < 0.0f) {
					if (coefficient > -0.001f) {
						vars2.values[k2] = 0.0f;
						variable.removeFromRow(vars2.row);
						coefficient = 0.0f;
					}
				} else if (coefficient < 0.001f) {
					vars2.values[k2] = 0.0f;
					variable.removeFromRow(vars2.row);
					coefficient = 0.0f;
				}
				if (coefficient != 0.0f) {
					if (variable.type == ItemState.VariableType.UNRESTRICTED) {
						if (unrestrictedCandidate == null) {
							unrestrictedCandidate = variable;
							containsUnrestrictedPositive = ArrayLinkedVariables
									.isPreferred(variable);
							relaxationError = coefficient;
						} else if (!(relaxationError > coefficient)) {
							if (!containsUnrestrictedPositive
									&& ArrayLinkedVariables.isPreferred(variable)) {
								unrestrictedCandidate = variable;
								containsUnrestrictedPositive = true;
								relaxationError = coefficient;
							}
						} else {
							unrestrictedCandidate = variable;
							containsUnrestrictedPositive = ArrayLinkedVariables
									.isPreferred(variable);
							relaxationError = coefficient;
						}
					} else if (unrestrictedCandidate == null && coefficient < 0.0f) {
						if (negativeCandidate == null) {
							negativeCandidate = variable;
							containsPositive = ArrayLinkedVariables
									.isPreferred(variable);
							negativeError = coefficient;
						} else if (!(negativeError > coefficient)) {
							if (!containsPositive
									&& ArrayLinkedVariables.isPreferred(variable)) {
								negativeCandidate = variable;
								containsPositive = true;
								negativeError = coefficient;
							}
						} else {
							negativeCandidate = variable;
							containsPositive = ArrayLinkedVariables
									.isPreferred(variable);
							negativeError = coefficient;
						}
					}
				}
				k2 = vars2.nextIndices[k2];
				++l2;
			}
			if (unrestrictedCandidate == null) {
				unrestrictedCandidate = negativeCandidate;
			}
			boolean needsNewVariable;
			if (unrestrictedCandidate == null) {
				needsNewVariable = true;
			} else {
				row.pivot(unrestrictedCandidate);
				needsNewVariable = false;
			}
			if (row.variables.currentSize == 0) {
				row.isSimpleDefinition = true;
			}
			if (needsNewVariable) {
				if (metrics != null) {
					metrics.extraSlackVariables = (1L + metrics.extraSlackVariables);
				}
				if (variableCount + 1 >= growThreshold) {
					this.grow();
				}
				ItemState slack = this.createVariable(ItemState.VariableType.SLACK);
				++currentHighestId;
				++variableCount;
				slack.id = currentHighestId;
				adapterHost.indexedVariables[currentHighestId] = slack;
				row.basicVariable = slack;
				this.insertRow(row);
				reusableRow.copyFrom(row);
				this.runOptimizer(reusableRow);
				// Optimization pivoted the slack out of the basis, so the row is pivoted on
				// another variable if the slack is still basic. The row is then taken back out of
				// the live count; added stays true so it is not inserted twice.
				if (slack.rowIndex == -1) {
					if (row.basicVariable == slack) {
						ItemState pivot = row.variables.chooseVariable(null, slack);
						if (pivot != null) {
							if (metrics != null) {
								metrics.pivots = (1L + metrics.pivots);
							}
							row.pivot(pivot);
						}
					}
					if (!row.isSimpleDefinition) {
						row.basicVariable.addToRow(row);
					}
					--liveRowCount;
				}
				added = true;
			}
			// A row is kept only when it has a basic variable that is unrestricted or has a
			// non-negative constant; otherwise it is not inserted.
			if (!(row.basicVariable != null
					&& (row.basicVariable.type == ItemState.VariableType.UNRESTRICTED || !(row.constantValue < 0.0f)))) {
				return;
			}
		}
		if (!added) {
			this.insertRow(row);
		}
	}

	/**
	 * A row already in the next slot, left from an earlier use, goes back to the pool before it is
	 * overwritten.
	 */
	private final void insertRow(ArrayRow row) {
		if (tempRows[liveRowCount] != null) {
			adapterHost.rowPool.release(tempRows[liveRowCount]);
		}
		tempRows[liveRowCount] = row;
		row.basicVariable.rowIndex = liveRowCount;
		++liveRowCount;
		row.basicVariable.addToRow(row);
	}

	/**
	 * Repeats entering-variable choice and ratio test until no variable can enter or no row bounds
	 * it. The returned guard counts the iterations, and it stops when guard reaches 2 *
	 * variableCount (10 for 5 variables). A variable chosen twice in one run also stops the loop,
	 * which prevents cycling. The strategy's own pivot variable is marked so it cannot enter.
	 */
	private final int runOptimizer(RowStrategy g) {
		if (metrics != null) {
			metrics.optimizeCalls = (1L + metrics.optimizeCalls);
		}
		for (int i = 0; i < variableCount; ++i) {
			avoidVariables[i] = false;
		}
		boolean done = false;
		int guard = 0;
		while (!done) {
			if (metrics != null) {
				metrics.optimizeIterations = (1L + metrics.optimizeIterations);
			}
			if (++guard >= 2 * variableCount) {
				return guard;
			}
			if (g.getPivotVariable() != null) {
				avoidVariables[g.getPivotVariable().id] = true;
			}
			ItemState pivot = g.findEnteringVariable(avoidVariables);
			if (pivot != null) {
				if (avoidVariables[pivot.id]) {
					return guard;
				}
				avoidVariables[pivot.id] = true;
			}
			if (pivot != null) {
				float minRatio = Float.MAX_VALUE;
				int pivotRow = -1;
				boolean found;
				// Ratio test over restricted, non-simple rows holding the entering variable with a
				// negative coefficient. For example, constant 6 with -2 gives 3 and constant 4
				// with -1 gives 4, so the first row wins.
				for (int i2 = 0; i2 < liveRowCount; ++i2) {
					ArrayRow candidate = tempRows[i2];
					if (candidate.basicVariable.type == ItemState.VariableType.UNRESTRICTED
							|| candidate.isSimpleDefinition) {
						continue;
					}
					ArrayLinkedVariables vars = candidate.variables;
					found = false;
					if (vars.head != -1) {
						int k = vars.head;
						int l = 0;
						while (k != -1 && vars.currentSize > l) {
							if (vars.variableIds[k] == pivot.id) {
								found = true;
								break;
							} else {
								k = vars.nextIndices[k];
								++l;
							}
						}
					}
					if (found) {
						float cCoef = candidate.variables.get(pivot);
						if (cCoef < 0.0f) {
							float ratio = -candidate.constantValue / cCoef;
							if (ratio < minRatio) {
								minRatio = ratio;
								pivotRow = i2;
							}
						}
					}
				}
				if (pivotRow >= 0) {
					ArrayRow pivotRowObj = tempRows[pivotRow];
					pivotRowObj.basicVariable.rowIndex = -1;
					if (metrics != null) {
						metrics.pivots = (1L + metrics.pivots);
					}
					pivotRowObj.pivot(pivot);
					pivotRowObj.basicVariable.rowIndex = pivotRow;
					pivotRowObj.basicVariable.addToRow(pivotRowObj);
				} else {
					done = true;
				}
			} else {
				done = true;
			}
		}
		
		return guard;
	}

	/**
	 * Only basic variables get values here; non-basic ones keep whatever computedValue they had.
	 */
	public final void commitConstants() {
		for (int i = 0; i < liveRowCount; ++i) {
			ArrayRow row = tempRows[i];
			row.basicVariable.computedValue = row.constantValue;
		}
	}

	/**
	 * The row is built from c1, c2, a zero-strength slack and n. When strength is not 6, an error
	 * variable weighted by the negated slack coefficient is added before the row goes to
	 * addConstraint.
	 */
	public final void addLowerConstraint(ItemState c1, ItemState c2, int n,
			int strength) {
		ArrayRow row = this.createRow();
		ItemState slackNew = this.createSlackVariable();
		slackNew.strength = 0;
		row.fillLowerRow(c1, c2, slackNew, n);
		if (strength != 6) {
			this.addSingleError(row, (int) (-1.0f * row.variables.get(slackNew)), strength);
		}
		this.addConstraint(row);
	}

	public final void addGreaterConstraint(ItemState c1, ItemState c2, int n,
			int strength) {
		ArrayRow row = this.createRow();
		ItemState slackNew = this.createSlackVariable();
		slackNew.strength = 0;
		row.fillGreaterRow(c1, c2, slackNew, n);
		if (strength != 6) {
			this.addSingleError(row, (int) (-1.0f * row.variables.get(slackNew)), strength);
		}
		this.addConstraint(row);
	}

	/**
	 * Builds a row that places a pair between two others, weighted by n2. For n2 = 0.25 the c1/c2
	 * terms get 0.75 and the s1/s2 terms 0.25. With n = 8 and n3 = 4 the constant is -8*0.75 +
	 * 4*0.25 = -5. At 0 or below only c1/c2 are used; at 1 or above only s1/s2 are used. When c2
	 * is s1, n2 and the margins are not used.
	 */
	public final void addCenterConstraint(ItemState c1, ItemState c2, int n,
			float n2, ItemState s1, ItemState s2, int n3, int n4) {
		ArrayRow arrayRow = this.createRow();
		if (c2 == s1) {
			arrayRow.variables.put(c1, 1.0f);
			arrayRow.variables.put(s2, 1.0f);
			arrayRow.variables.put(c2, -2.0f);
		} else if (n2 == 0.5f) {
			arrayRow.variables.put(c1, 1.0f);
			arrayRow.variables.put(c2, -1.0f);
			arrayRow.variables.put(s1, -1.0f);
			arrayRow.variables.put(s2, 1.0f);
			if (n > 0 || n3 > 0) {
				arrayRow.constantValue = (-n + n3);
			}
		} else if (n2 <= 0.0f) {
			arrayRow.variables.put(c1, -1.0f);
			arrayRow.variables.put(c2, 1.0f);
			arrayRow.constantValue = n;
		} else if (n2 >= 1.0f) {
			arrayRow.variables.put(s1, -1.0f);
			arrayRow.variables.put(s2, 1.0f);
			arrayRow.constantValue = n3;
		} else {
			final float n5 = 1.0f - n2;
			arrayRow.variables.put(c1, 1.0f * n5);
			arrayRow.variables.put(c2, -1.0f * n5);
			arrayRow.variables.put(s1, -1.0f * n2);
			arrayRow.variables.put(s2, 1.0f * n2);
			if (n > 0 || n3 > 0) {
				arrayRow.constantValue = -n * n5 + n3 * n2;
			}
		}
		if (n4 != 6) {
			arrayRow.addError(this, n4);
		}
		this.addConstraint(arrayRow);
	}

	public final void addRatioConstraint(ItemState c1, ItemState c2,
			ItemState c3, ItemState c4, float n) {
		ArrayRow row = this.createRow();
		row.fillRatioRow(c1, c2, c3, c4, n);
		this.addConstraint(row);
	}

	/**
	 * A negative n is made positive and the term signs swapped. n = -5 gives constant 5 with c1 +1
	 * and c2 -1, while n = 5 gives constant 5 with c1 -1 and c2 +1. The row is returned after it
	 * has been added.
	 */
	public final ArrayRow addSimpleConstraint(ItemState c1, ItemState c2, int n,
			int n2) {
		ArrayRow row = this.createRow();
		boolean positive = false;
		if (n != 0) {
			if (n < 0) {
				n *= -1;
				positive = true;
			}
			row.constantValue = n;
		}
		if (!positive) {
			row.variables.put(c1, -1.0f);
			row.variables.put(c2, 1.0f);
		} else {
			row.variables.put(c1, 1.0f);
			row.variables.put(c2, -1.0f);
		}
		if (n2 != 6) {
			row.addError(this, n2);
		}
		this.addConstraint(row);
		
		return row;
	}

	/**
	 * A basic variable with a simple or empty row just gets the new constant. With other terms in
	 * its row, a new row with the variable at -1 (or +1 for a negative constant) is added. A
	 * non-basic variable gets a new simple row with itself as basic, and its computedValue is set
	 * directly.
	 */
	public final void setVariableConstant(ItemState variable, int constant) {
		final int basicIndex = variable.rowIndex;
		if (variable.rowIndex != -1) {
			final ArrayRow row = this.tempRows[basicIndex];
			if (row.isSimpleDefinition) {
				row.constantValue = constant;
			} else if (row.variables.currentSize == 0) {
				row.isSimpleDefinition = true;
				row.constantValue = constant;
			} else {
				final ArrayRow slackRow = this.createRow();
				if (constant < 0) {
					slackRow.constantValue = -1 * constant;
					slackRow.variables.put(variable, 1.0f);
				} else {
					slackRow.constantValue = constant;
					slackRow.variables.put(variable, -1.0f);
				}
				this.addConstraint(slackRow);
			}
		} else {
			final ArrayRow initialRow = this.createRow();
			initialRow.basicVariable = variable;
			initialRow.constantValue = (variable.computedValue = constant);
			initialRow.isSimpleDefinition = true;
			this.addConstraint(initialRow);
		}
	}

	/**
	 * Weights split by value: 0.3 gives variableB 0.7 and variableC 0.3 against -1 for variableA.
	 * The optional error is added before the terms, and the row is returned without being added to
	 * the solver.
	 */
	public static ArrayRow createRowWithRatio(final LinearSolver generator,
			final ItemState variableA, final ItemState variableB,
			final ItemState variableC, final float value, final boolean b) {
		final ArrayRow row = generator.createRow();
		if (b) {
			row.addError(generator, 0);
		}
		row.variables.put(variableA, -1.0f);
		row.variables.put(variableB, 1.0f - value);
		row.variables.put(variableC, value);
		return row;
	}
}
