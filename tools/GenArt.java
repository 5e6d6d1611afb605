/*
 * main creates both output folders and writes one pack per image group: pack() parses the group's
 * slot spec and calls draw() for each slot's PNG. It then gathers every R.raw name used in the
 * Java sources and writes the same silent WAV under each name. The group index ties DIRS (file
 * name), HUE (default colour) and SPEC (slots) together, except that groups 0 and 1 take their
 * specs from sizes(). Every run overwrites all the files it writes.
 */
import java.awt.*;
import java.awt.font.*;
import java.awt.geom.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import java.util.regex.*;
import javax.imageio.ImageIO;

/**
 * Placeholder art and silent sounds. Run from the repo root: java tools/GenArt.java
 * Writes src/main/assets/Image/<group> (Data.openPack layout, PNGs back to back) and
 * src/main/res/raw/<name>.wav for every R.raw name in src/main/java. Groups 0 and 1 take their
 * slots and sizes from tools/model-sizes.txt (re-run after it changes).
 * Slot spec: slot[-last][=WxH][flags]; size defaults to 40x20. Flags: b background (dark),
 * o ellipse, y on / selected, n off / unselected, G R Y W colour (green, red, gold, white),
 * hN / vN N frames across / down, dN digit strip of N cells (a trailing / - $ is cell 10;
 * s: drawn with negative spacing, so digits keep 3px off the cell edges).
 */
public class GenArt {
	static final String[] DIRS = { "model", "decorations", "open", "logo", "rank", "public", "bg",
			"gun_primary", "gun_secondary", "selectrank", "weapon", "ui", "teach", "shop", "ach", "login",
			"help", "paymoney" };
	static final float[] HUE = { 0, .08f, .6f, .78f, .5f, .45f, .62f, .58f, .36f, .08f, .3f, .88f, .16f,
			.12f, .72f, .95f, .55f, .22f };
	/**
	 * Groups 0 and 1 are null here because sizes() fills them. Only listed slots get an image, and
	 * a range such as 6-7=190x100 gives slots 6 and 7 each at 190x100.
	 */
	static final String[] SPEC = { null, null,
			"0=533x320b 1=120x180 2=150x240 3=200x120 4=49x6W 5=210x80 6-7=190x100 8=198x200 9=177x180 11=60x20"
					+ " 13=20x20o 14=200x127 15=120x60 16=100x60 17=300x80 30=80x80oY 31=90x15h5Y 33=160x24y"
					+ " 34=240x120 35=80x50G 37=83x50R",
			"0=533x320b 1=533x320b",
			"0=200x50 1=160x50 2-4=90x28 5=56x28h2 6=138x70oh2 7-8=118x59oh2 9=144x73oh2 10=144x73oh2Y"
					+ " 11=140x16d10s 12=160x40R 14=120x80R 15=88x7d11/ 16=148x60v2 17=200x26d10sY 18=200x26d10s"
					+ " 19=80x24 20=120x47 21=583x47d11- 22=240x30 23=30x20G 24=100x14d10 25=30x20 26=100x14d10Y"
					+ " 27=24x24o 28=80x12d10 29=30x30o 30=24x24o 31=80x12d10 32=30x20 33=16x16o 34=16x7W"
					+ " 35=12x30 36=16x16oR 37-38=18x18oR 39=60x40n 40=60x40y 41=30x20R",
			"0=240x150b", "0-4=533x320b", "0-15=120x60", "0-5=80x48",
			"0=533x320b 3=100x110y 4=100x110n 5=97x175v5 10=20x20oY 14=513x190b 15-19=90x100",
			"0=533x320b 1=230x240b 2=140x34y 3=140x34n 12=82x256v16 13=108x288v16 14=55x108v6 15=74x120v6"
					+ " 16=60x18 17=80x20 18=69x72v4 19=92x80v4 20=120x40 21=120x40Y 22=120x40 23=24x24oY"
					+ " 24=140x14d10s 25=132x13d11/s 26=120x13d10sG 27=120x13d10sR 29=297x21d11- 30=209x20d11$"
					+ " 31=49x108v6 32=90x30 33=8x12W 34=20x20 37=20x20 42-57=160x80 58-63=110x70 64-65=50x50o"
					+ " 66-69=90x100",
			"0=480x230b 1=200x60G 2=200x60R 3=130x40n 4-6=34x34oY 13=240x60G 14=240x60R 15=140x18d10"
					+ " 17=264x22d11- 18-19=140x18d10 32=400x60b 33-35=60x20 36=165x14d11/s 40=243x86oh3G"
					+ " 41=204x67oh3G 42=207x77oh3G 43=228x52oh3G 44=40x40oG 46=240x40 47-48=200x60"
					+ " 49=180x45oh4Y 50=24x24oY 51=140x14d10s",
			"0=40x40oW 1-4=200x60 5=150x40 6=40x40oG 7-13=200x60 14=60x20y 18=160x40 19=128x58h2"
					+ " 20-24=120x40",
			"0=533x320b 1=497x177 2=497x60 3=160x40 4=210x146h2 5=88x312v12 8-19=60x50 20=40x12y"
					+ " 21=24x24oY 22=140x14d10s",
			"0=533x320b 1=160x40 2=497x175 3=497x60 4=24x24oy 5=24x24on 6=470x36 9=460x2W",
			"0=533x320b 1=160x40 2-6=90x90 7=100x100y 8=24x24oG 9=146x150v6 10-11=60x30",
			"0=533x320b",
			"0=533x320b 1=200x38 2=200x40 3=40x40o 4=60x60oY 5=120x180 6=160x60 7=120x40 10=60x40Y"
					+ " 11=60x40 12=120x40n 13=120x40y 16=40x40oR" };

	public static void main(String[] a) throws Exception {
		Path img = Paths.get("src/main/assets/Image"), raw = Paths.get("src/main/res/raw");
		Files.createDirectories(img);
		Files.createDirectories(raw);
		String[] sz = sizes();
		for (int g = 0; g < DIRS.length; g++)
			Files.write(img.resolve(DIRS[g]), pack(g, g < 2 ? sz[g] : SPEC[g]));
		Set<String> names = new TreeSet<>();
		try (var w = Files.walk(Paths.get("src/main/java"))) {
			for (Path p : (Iterable<Path>) w.filter(p -> p.toString().endsWith(".java"))::iterator) {
				// Every R.raw.<name> reference in any .java file under src/main/java; the TreeSet
				// drops repeats and sorts the names.
				Matcher m = Pattern.compile("R\\.raw\\.(\\w+)").matcher(Files.readString(p));
				while (m.find())
					names.add(m.group(1));
			}
		}
		// A 44-byte header plus 400 samples of 8-bit audio; 128 is the midpoint of unsigned 8-bit
		// PCM, so every sample is silence.
		byte[] wav = new byte[44 + 400];
		Arrays.fill(wav, (byte) 128);
		// Header values in order: RIFF size 36 + 400, fmt chunk length 16, format 1 (PCM) and 1
		// channel packed as two little-endian shorts, rate 8000, byte rate 8000, block align 1 and
		// 8 bits packed the same way, then a data chunk of 400 bytes.
		put(wav, "RIFF", 36 + 400, "WAVEfmt ", 16, 1 | 1 << 16, 8000, 8000, 1 | 8 << 16, "data", 400);
		for (String n : names)
			Files.write(raw.resolve(n + ".wav"), wav);
		System.out.println(names.size() + " sounds: " + names);
	}

	/** RIFF header: strings as ASCII, ints little-endian. */
	static void put(byte[] b, Object... f) {
		// o advances through b: each character takes one byte (its low 8 bits) and each Integer
		// four bytes, least significant first, e.g. 8000 writes 0x40 0x1F 0 0.
		int o = 0;
		for (Object x : f)
			if (x instanceof String s)
				for (char c : s.toCharArray())
					b[o++] = (byte) c;
			else
				for (int i = 0, v = (Integer) x; i < 4; i++)
					b[o++] = (byte) (v >> 8 * i);
	}

	/**
	 * Groups 0 and 1 from tools/model-sizes.txt (lines "id WxH ..."; a comment naming Group 1 starts the
	 * decorations). Models 21-29 are effects (gold), 30 the pointer (white), the rest enemies (red). A
	 * decoration (grey) line "through X,Y WxH" leaves that window see-through.
	 */
	static String[] sizes() throws IOException {
		Path f = Paths.get("tools/model-sizes.txt");
		String[] s = { "", "" };
		int g = 0;
		// A missing file reads as no lines, so both strings stay empty and the fallbacks below
		// apply.
		for (String l : Files.exists(f) ? Files.readAllLines(f) : List.<String>of()) {
			Matcher m = Pattern.compile("^(\\d+)\\s+(\\d+x\\d+)").matcher(l), c = Pattern
					.compile("through (\\d+),(\\d+) (\\d+)x(\\d+)").matcher(l);
			// A # line mentioning Group 1 moves every later line to group 1; having no leading id,
			// that line is then skipped.
			if (l.startsWith("#") && l.contains("Group 1"))
				g = 1;
			if (!m.find())
				continue;
			int id = Integer.parseInt(m.group(1));
			// E.g. "25 48x48" in group 0 gives "25=48x48Y ", and "2 40x60 through 5,6 10x12" in
			// group 1 gives "2=40x60Wc5,6,10,12 ", with c carrying the see-through window to
			// draw().
			s[g] += id + "=" + m.group(2) + (g == 1 ? "W" : id == 30 ? "W" : id > 20 && id < 30 ? "Y" : "R")
					+ (c.find() ? "c" + c.group(1) + "," + c.group(2) + "," + c.group(3) + "," + c.group(4) : "") + " ";
		}
		if (s[0].isEmpty())
			System.out.println("tools/model-sizes.txt missing: models 0-30 at 64x96");
		// Group 1 falls back on its own when the file has no Group 1 section.
		return new String[] { s[0].isEmpty() ? "0-20=64x96R 21-29=64x96Y 30=64x96W" : s[0],
				s[1].isEmpty() ? "0-15=60x80W" : s[1] };
	}

	static byte[] pack(int g, String spec) throws IOException {
		List<String> names = new ArrayList<>();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		List<Integer> ends = new ArrayList<>();
		for (String t : spec.trim().split("\\s+")) {
			// A token is a first slot, an optional last slot, an optional WxH and any trailing
			// flags; it must start with digits.
			Matcher m = Pattern.compile("(\\d+)(?:-(\\d+))?(?:=(\\d+)x(\\d+))?(.*)").matcher(t);
			m.matches();
			int s0 = Integer.parseInt(m.group(1)), s1 = m.group(2) == null ? s0 : Integer.parseInt(m.group(2));
			// Without a size the slot is 40x20, e.g. the token "5" alone.
			int w = m.group(3) == null ? 40 : Integer.parseInt(m.group(3));
			int h = m.group(3) == null ? 20 : Integer.parseInt(m.group(4));
			// Each slot in the range gets its own PNG appended to data, its number as name and the
			// running end of data as its end offset.
			for (int s = s0; s <= s1; s++) {
				ImageIO.write(draw(g, s, w, h, m.group(5)), "png", data);
				names.add("" + s);
				ends.add(data.size());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		// Header: short 'A', short count, each name as a length byte and its bytes, one int per
		// entry giving its end offset counted from the start of the PNGs, then the PNGs.
		d.writeShort('A');
		d.writeShort(names.size());
		for (String n : names) {
			// The length byte counts characters; names are ASCII digits, so it equals their byte
			// count.
			d.write(n.length());
			d.write(n.getBytes("UTF-8"));
		}
		for (int e : ends)
			d.writeInt(e);
		data.writeTo(d);
		return out.toByteArray();
	}

	static int num(String f, char c) {
		// The number after the first c in the flags that has digits after it, or 0; e.g.
		// num("d11/s", 'd') is 11.
		Matcher m = Pattern.compile(c + "(\\d+)").matcher(f);
		return m.find() ? Integer.parseInt(m.group(1)) : 0;
	}

	static BufferedImage draw(int g, int s, int w, int h, String f) {
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = im.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// G, R and Y force the hue, otherwise the group's HUE applies; each slot shifts it by ((s
		// * 7) % 5 - 2) * 0.015, so slot 1 shifts 0 and slot 2 shifts 0.03.
		float hue = f.contains("G") ? .33f : f.contains("R") ? 0 : f.contains("Y") ? .13f : HUE[g];
		hue += ((s * 7) % 5 - 2) * .015f;
		// Brightness steps with s % 3; after that b, n and y override saturation and brightness in
		// that order, so y wins when several are given.
		float sat = f.contains("W") ? .08f : .75f, br = .6f + (s % 3) * .15f;
		if (f.contains("b")) {
			sat = .5f;
			br = .18f + (s % 5) * .04f;
		}
		if (f.contains("n")) {
			sat = .06f;
			br = .4f;
		}
		if (f.contains("y")) {
			sat = .9f;
			br = 1;
		}
		int cells = num(f, 'd');
		if (cells > 0) { // digit strip: light digits centred in each cell over a dark strip
			int cw = w / cells;
			g2.setColor(Color.getHSBColor(hue, .6f, .16f));
			g2.fillRect(0, 0, w, h);
			g2.setColor(f.contains("G") ? new Color(0x70FF70) : f.contains("R") ? new Color(0xFF6060)
					: f.contains("Y") ? new Color(0xFFE040) : Color.WHITE);
			// Digits 0-9 are followed by any / $ or - among the flags as cell 10; extra cells stay
			// blank, e.g. d11/ draws 0-9 and then /.
			String glyphs = "0123456789" + f.replaceAll("[^/$-]", "");
			FontRenderContext frc = g2.getFontRenderContext();
			Font font = null;
			// Tries sizes from 2 * h down to 5 and stops at the first whose digits fit h tall and
			// whose average digit width fits the cell less 6 px with s or less 1 px without; if
			// none fits, size 5 is kept.
			for (int size = 2 * h; size > 4; size--) { // largest font whose digits fit a cell
				font = new Font(Font.SANS_SERIF, Font.BOLD, size);
				Rectangle2D b = font.createGlyphVector(frc, "0123456789").getVisualBounds();
				if (b.getHeight() <= h && b.getWidth() / 10 <= (f.contains("s") ? cw - 6 : cw - 1))
					break;
			}
			for (int i = 0; i < Math.min(cells, glyphs.length()); i++) {
				GlyphVector gv = font.createGlyphVector(frc, glyphs.substring(i, i + 1));
				Rectangle2D b = gv.getVisualBounds();
				// Subtracting the bounds' x and y centres the glyph's ink, not its drawing origin,
				// in the cell.
				g2.drawGlyphVector(gv, (float) (i * cw + (cw - b.getWidth()) / 2 - b.getX()),
						(float) ((h - b.getHeight()) / 2 - b.getY()));
			}
			return im;
		}
		// hN and vN cut the image into fx * fy equal frames, e.g. 56x28h2 gives two 28x28 frames;
		// without them a single frame fills the image.
		int fx = Math.max(1, num(f, 'h')), fy = Math.max(1, num(f, 'v')), cw = w / fx, ch = h / fy;
		Color c = Color.getHSBColor(hue, sat, br);
		for (int k = 0; k < fx * fy; k++) { // one shape per frame; odd frames (pressed, next row) lighter
			int x = k % fx * cw, y = k / fx * ch;
			Color fc = k % 2 == 0 ? c : new Color((c.getRed() + 255) / 2, (c.getGreen() + 255) / 2, (c.getBlue() + 255) / 2);
			g2.setColor(fc);
			if (f.contains("o"))
				g2.fillOval(x, y, cw, ch);
			else
				g2.fillRect(x, y, cw, ch);
			// The outline is white on selected (y) slots, otherwise the fill colour darkened
			// twice.
			g2.setColor(f.contains("y") ? Color.WHITE : fc.darker().darker());
			if (f.contains("o"))
				g2.drawOval(x, y, cw - 1, ch - 1);
			else
				g2.drawRect(x, y, cw - 1, ch - 1);
		}
		Matcher m = Pattern.compile("c(\\d+),(\\d+),(\\d+),(\\d+)").matcher(f);
		if (m.find()) { // a see-through window
			// The Clear composite makes the window's pixels fully transparent, e.g. c5,6,10,12
			// clears a 10x12 area at 5,6.
			g2.setComposite(AlphaComposite.Clear);
			g2.fillRect(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
					Integer.parseInt(m.group(4)));
		}
		return im;
	}
}
