package uk.co.mellarix.Craps;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IntSummaryStatistics;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

public class CrapsTest
{
	private static final String TOO_MUCH = "1000000";
	private static final String GAME_OVER = "You've run out of money! Better get the hell out of here before they find out!";
	private static final int[][] COVERED = {{2, 12}, {4, 10}, {6, 8}};
	private static final double[] WON = {1050.0, 1025.0, 1015.0};

	private final InputStream in = System.in;
	private final PrintStream out = System.out, err = System.err;
	private final ByteArrayOutputStream shown = new ByteArrayOutputStream();
	private Function<String, String> answer;

	/*
	 * Description: typeAndCapture makes System.in hand over one line a read, as a terminal does, from
	 * the answer of play, and captures System.out and System.err, before each test builds its game.
	 */
	@BeforeEach
	void typeAndCapture()
	{
		// Each bulk read hands over exactly one line, asked for only when the reader needs it, so
		// answer sees every prompt printed before it.
		System.setIn(new InputStream()
		{
			public int read()
			{
				// Only bulk reads are served, so every line arrives whole.
				throw new UnsupportedOperationException();
			}

			public int read(byte[] buffer, int offset, int length)
			{
				String line = answer.apply(shown.toString());
				if (line == null)
				{
					// A null answer becomes end of input.
					return -1;
				}
				byte[] bytes = (line + "\n").getBytes();
				System.arraycopy(bytes, 0, buffer, offset, bytes.length);
				return bytes.length;
			}
		});
		PrintStream capture = new PrintStream(shown, true);
		System.setOut(capture);
		// Errors go to the same buffer so they stay in order with the prompts.
		System.setErr(capture);
	}

	@AfterEach
	void restore()
	{
		System.setIn(in);
		System.setOut(out);
		System.setErr(err);
	}

	/*
	 * Description: play runs moves, typing what answer gives.
	 * Input: the moves, and answer, which gives the next line from what is printed so far (null ends input).
	 * Output: everything printed.
	 */
	String play(Runnable moves, Function<String, String> answer)
	{
		this.answer = answer;
		// Each play sees and returns only its own output.
		shown.reset();
		moves.run();
		return shown.toString();
	}

	/*
	 * Description: round plays a round of game, then the next one, typing the given lines.
	 * Output: everything printed.
	 */
	String round(Game game, String... lines)
	{
		ArrayDeque<String> typed = new ArrayDeque<>(List.of(lines));
		// The second round prints the funds left after the first, and the refused TOO_MUCH stake
		// is the last line before input ends.
		return play(() -> { game.processGame(); game.processGame(); }, shown -> typed.poll());
	}

	/*
	 * Description: numbers reads each number printed right after the given text.
	 */
	static List<Double> numbers(String shown, String before)
	{
		List<Double> found = new ArrayList<>();
		// The prefix is quoted because "$" would otherwise anchor; "have $1025.0" gives 1025.0.
		Matcher matcher = Pattern.compile(Pattern.quote(before) + "(\\d+(\\.\\d+)?)").matcher(shown);
		while (matcher.find())
		{
			found.add(Double.valueOf(matcher.group(1)));
		}
		return found;
	}

	/*
	 * Description: paid checks that the funds shown after a $10 bet of the given type match the total rolled.
	 * Output: the total if it was covered and paid, else 0.
	 */
	static int paid(String shown, int type)
	{
		int total = numbers(shown, "score a ").get(0).intValue();
		boolean covered = total == COVERED[type - 1][0] || total == COVERED[type - 1][1];
		// The second balance is the one after the round: a $10 stake from $1000 pays 5:1 to 1050,
		// 2.5:1 to 1025, 1.5:1 to 1015, or loses to 990.
		assertEquals(covered ? WON[type - 1] : 990.0, numbers(shown, "have $").get(1));
		return covered ? total : 0;
	}

	@Test
	@Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void mainShowsInstructionsAndPlaysAllInUntilTheFundsAreGone()
	{
		String shown = play(() -> Craps.main(new String[0]), sofar ->
		{
			List<Double> funds = numbers(sofar, "have $");
			return sofar.strip().endsWith("6 or 8") ? "1" : String.valueOf(funds.get(funds.size() - 1).intValue());
		});
		assertTrue(shown.startsWith("Craps is a game of chance. You start with $1000."));
		assertTrue(shown.contains("2 or 12\t\t5:1\n4 or 10\t\t2.5:1\n6 or 8\t\t1.5:1"));
		assertTrue(shown.strip().endsWith(GAME_OVER));
	}

	@Test
	void roundPaysOnTheTotalRolled()
	{
		paid(round(new Game(), "10 1", TOO_MUCH), 1);
	}

	@Test
	void eachBetTypeIsPaidOnlyOnItsOwnTotals()
	{
		for (int type = 1; type <= 3; type++)
		{
			Set<Integer> won = new HashSet<>();
			// A loss adds 0, which is no covered total; 2000 tries bound a run that never pays.
			for (int tries = 0; !won.contains(COVERED[type - 1][0]) || !won.contains(COVERED[type - 1][1]); tries++)
			{
				assertTrue(tries < 2000, "bet type " + type + " not paid on both its totals");
				won.add(paid(round(new Game(), "10", "" + type, TOO_MUCH), type));
			}
		}
	}

	@Test
	void invalidStakesAndBetTypesAreAskedForAgain()
	{
		String shown = round(new Game(), "ten", "0", "-5", "10", "0", "4", "x", "1", TOO_MUCH);
		paid(shown, 1);
		// With limit -1, a split yields one more part than there are matches.
		assertEquals(2, shown.split("Please enter an integer value\n", -1).length);
		assertEquals(4, shown.split("Please enter an integer value between 1 and 3.", -1).length);
	}

	@Test
	void stakeOverTheFundsIsRefusedAndTheWholeBalanceAllowed()
	{
		String shown = round(new Game(), "1001", "1000", "1");
		assertTrue(shown.contains("You don't have enough cash to cover that bet!"));
		assertEquals(List.of(1000.0, 1000.0), numbers(shown, "have $"));
		assertTrue(shown.contains("You roll the dice"));
	}

	@Test
	void gameEndsOnceTheFundsCannotCoverAStake()
	{
		Game game = new Game();
		game.startGame();
		// $1 on 4 or 10 until a 2.5:1 win leaves half a dollar, then every whole dollar until a loss leaves $0.5
		String shown = play(() -> { while (game.isRunning()) { game.processGame(); } }, sofar ->
		{
			List<Double> funds = numbers(sofar, "have $");
			double left = funds.get(funds.size() - 1);
			// For example, 1000 stakes 1 and wins to 1002.5, then stakes 1002 and loses to 0.5,
			// which ends input.
			return sofar.strip().endsWith("6 or 8") ? "2" : left < 1 ? null : "" + (left % 1 == 0 ? 1 : (int) left);
		});
		assertTrue(shown.strip().endsWith(GAME_OVER));
		assertFalse(game.isRunning());
	}

	@Test
	void rollDiceTotalsFacesFromOneToTheSides()
	{
		Game game = new Game();
		// 2000 rolls make missing a 2 or a 12, each 1 in 36, vanishingly unlikely.
		IntSummaryStatistics rolls = IntStream.range(0, 2000).map(i -> game.rollDice(2, 6)).summaryStatistics();
		assertEquals(2, rolls.getMin());
		assertEquals(12, rolls.getMax());
	}
}
