/*
 * Tests reading ISCAS-85 style netlists and turning them into Minion models, both through
 * Iscas85Reader.main over a folder of files and directly through Iscas85Reader.parse with
 * Iscas85MinionConverter. One small netlist serves every test. The main test copies it under each
 * benchmark name; the others compare its parsed nodes across line-ending variants and check the
 * converter's plain and diagnosis output.
 */
package iscas85;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Iscas85Test
{

	/**
	 * A c17-like netlist: 2gat fans out to 4fan and 5fan, 7gat and 10gat are the outputs.
	 */
	static final String NETLIST =
		"* a small test circuit\n" +
		"*\n" +
		"    1     1gat inpt    1   0      >sa1\n" +
		"    2     2gat inpt    2   0 >sa0 >sa1\n" +
		"    3     3gat inpt    1   0      >sa1\n" +
		"    4     4fan from     2gat      >sa1\n" +
		"    5     5fan from     2gat      >sa1\n" +
		"    6     6gat nand    1   2      >sa1\n" +
		"     1     4\n" +
		"    7     7gat and     0   3 >sa0 >sa1\n" +
		"     5     3     6\n" +
		"    8     8gat inpt    1   0      >sa1\n" +
		"    9     9gat inpt    1   0      >sa1\n" +
		"   10    10gat nand    0   2 >sa0 >sa1\n" +
		"     8     9\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void mainConvertsEveryListedBenchmark() throws Exception
	{
		String[] names = {"c17", "c432", "c499", "c880", "c1355", "c1908", "c2670", "c3540", "c5315", "c6288", "c7752"};
		File data = folder.newFolder("data");
		File out = folder.newFolder("out");
		// Replacing gat with the benchmark name gives each file its own signal names, such as
		// 1c17, so each output can be matched to its input.
		for (String name : names)
			Files.writeString(new File(data, name + ".isc").toPath(), NETLIST.replace("gat", name));

		// The data folder is passed with a trailing separator, the output folder without one.
		Iscas85Reader.main(new String[] {data.getPath() + File.separator, out.getPath()});

		String[] written = out.list();
		Arrays.sort(written);
		// out must hold exactly one file per benchmark and nothing else.
		assertEquals(names.length, written.length);
		for (String name : names)
		{
			String minion = Files.readString(new File(out, name + ".minion").toPath());
			// The _I suffix and the Ab vector appear only in diagnosis output, as the converter
			// test below shows, so these assertions require diagnosis models from main.
			assertTrue(minion.contains("table([MV_1" + name + ", MV_2" + name + ", MV_6" + name + "_I],NAND)"));
			assertTrue(minion.contains("BOOL Ab[3]"));
			assertTrue(minion.contains("sumgeq(Ab,1)"));
		}
	}

	@Test
	public void readerSkipsCommentsAndKeepsStemsFaultsAndInputs()
	{
		Iscas85Circuit circuit = new Iscas85Reader().parse(NETLIST);
		// Comment lines are skipped and the input-address lines of gates are not nodes, which
		// leaves the ten addressed lines.
		assertEquals(10, circuit.nodes().size());

		Iscas85Node branch = circuit.nodes().get(3);
		assertEquals(Iscas85Circuit.FROM, branch.type());
		assertEquals("2gat", branch.from());
		assertEquals("4\t4fan\tFROM\t2gat\t>SA1\t\n", branch.toString());

		Iscas85Node gate = circuit.nodes().get(6);
		assertEquals(Arrays.asList(Iscas85Circuit.SA0, Iscas85Circuit.SA1), gate.faults());
		assertEquals(Arrays.asList(5, 3, 6), gate.inputs());
		assertEquals("7\t7gat\tAND\t0\t3\t>SA0\t>SA1\t\n\t5\t3\t6\t\n", gate.toString());
		// getName looks up by address, not by list index; index 4 would be 5fan.
		assertEquals("4fan", circuit.getName(4));
	}

	/**
	 * The timeout turns a reader that loops on one of these inputs into a failure instead of a
	 * hang.
	 */
	@Test(timeout = 10000)
	public void readerTakesEmptyLinesCrlfTrailingBlanksAndNoFinalNewline()
	{
		String plain = new Iscas85Reader().parse(NETLIST).nodes().toString();
		String[] variants = {NETLIST.replace("*\n", "*\n\n"), NETLIST.replace("\n", "\r\n"),
			NETLIST.replace("\n", "  \n"), NETLIST.substring(0, NETLIST.length() - 1)};
		for (String variant : variants)
			assertEquals(plain, new Iscas85Reader().parse(variant).nodes().toString());
	}

	@Test
	public void converterWritesPlainAndDiagnosisModels()
	{
		Iscas85Circuit circuit = new Iscas85Reader().parse(NETLIST);
		Iscas85MinionConverter converter = new Iscas85MinionConverter();
		converter.convertToMinion(circuit);
		String plain = converter.minion();

		// 4fan and 5fan stand for their stem 2gat.
		assertTrue(plain.contains("table([MV_1gat, MV_2gat, MV_6gat],NAND)\n"));
		assertTrue(plain.contains("table([MV_2gat, MV_3gat, MV_6gat, MV_7gat],AND_3)\n"));
		assertTrue(plain.contains("AND_3 8 4\n0 0 0 0\n0 0 1 0\n0 1 0 0\n0 1 1 0\n1 0 0 0\n1 0 1 0\n1 1 0 0\n1 1 1 1\n"));
		assertTrue(plain.contains("NAND 4 3\n0 0 1\n0 1 1\n1 0 1\n1 1 0\n"));
		// The two NAND gates, 6gat and 10gat, share a single table definition.
		assertEquals(plain.indexOf("NAND 4 3"), plain.lastIndexOf("NAND 4 3"));
		// The inputs are the five inpt nodes; the outputs are 7gat and 10gat, the gates with
		// fanout 0.
		assertTrue(plain.contains("PRINT [[MV_1gat,MV_2gat,MV_3gat,MV_8gat,MV_9gat],[MV_7gat,MV_10gat]]\n"));
		assertFalse(plain.contains("watched-or"));
		assertFalse(plain.contains("Ab"));

		converter.convertForDiagnosis = true;
		// The same converter is reused; setting convertForDiagnosis before the second
		// convertToMinion call is enough to switch its output.
		converter.convertToMinion(circuit);
		String diagnosis = converter.minion();
		assertTrue(diagnosis.contains("table([MV_2gat, MV_3gat, MV_6gat, MV_7gat_I],AND_3)\n"));
		assertTrue(diagnosis.contains("watched-or({ element(Ab,1,1), eq(MV_7gat_I , MV_7gat ) })"));
		assertTrue(diagnosis.contains("BOOL Ab[3]"));
		assertTrue(diagnosis.contains("[MV_7gat,MV_10gat], [ Ab ]]"));
		// sumgeq and sumleq with bound 1 together make exactly one entry of Ab true.
		assertTrue(diagnosis.contains("sumgeq(Ab,1)\nsumleq(Ab,1)\n"));
	}
}
