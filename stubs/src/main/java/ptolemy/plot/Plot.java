/*
 * Stand-in for the PtPlot plot component ptolemy.plot.Plot, written for this project (PtPlot is
 * served by no registry here). It holds only the members the project calls: a plain AWT
 * component that draws each data set's points and connecting lines on linear or log axes, with
 * a title, an x label, a legend and an optional Fill button.
 */
package ptolemy.plot;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A plot of data sets, each a row of points (x, y) that may be joined to the point before.
 * Ranges are kept in data units; until set they are filled from the data.
 */
public class Plot extends Panel {

    /** Colours of the data sets, used in turn */
    private static final Color[] COLORS = {
        Color.blue, new Color(230, 170, 0), Color.red, new Color(0, 160, 0), Color.magenta,
        Color.cyan.darker(), Color.pink.darker(), Color.darkGray, new Color(128, 64, 0)
    };

    /** Points of each data set, each {x, y, 1 if joined to the point before else 0} */
    private final List<List<double[]>> sets = new ArrayList<>();
    private final Map<Integer, String> legends = new TreeMap<>();
    private boolean xLog, yLog;
    private String title, xLabel;
    private String marksStyle = "points";
    /** The shown ranges; null while they follow the data */
    private double[] xRange, yRange;
    private Button fillButton;

    public Plot() {
        setLayout(null);
        setBackground(Color.white);
        setForeground(Color.black);
    }

    /** Shows or hides a Fill button that fits the ranges to the data. */
    public void setButtons(boolean visible) {
        if (visible && fillButton == null) {
            fillButton = new Button("Fill");
            fillButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    fillPlot();
                }
            });
            add(fillButton);
        }
        if (fillButton != null) fillButton.setVisible(visible);
    }

    public void doLayout() {
        if (fillButton != null) fillButton.setBounds(getWidth() - 45, getHeight() - 25, 40, 20);
    }

    public Dimension getPreferredSize() {
        Dimension size = getSize();
        return size.width > 0 ? size : new Dimension(400, 300);
    }

    public void setXLog(boolean xLog) {
        this.xLog = xLog;
        repaint();
    }

    public boolean getXLog() {
        return xLog;
    }

    public void setYLog(boolean yLog) {
        this.yLog = yLog;
        repaint();
    }

    public boolean getYLog() {
        return yLog;
    }

    public void setTitle(String title) {
        this.title = title;
        repaint();
    }

    public void setXLabel(String xLabel) {
        this.xLabel = xLabel;
        repaint();
    }

    /** "points" draws a small dot at each point, "various" a different mark for each set. */
    public void setMarksStyle(String style) {
        marksStyle = style;
        repaint();
    }

    public synchronized void addLegend(int dataset, String legend) {
        legends.put(dataset, legend);
        repaint();
    }

    /**
     * Adds a point to a data set.
     * @param connected true to draw a line from the set's previous point to this one
     */
    public synchronized void addPoint(int dataset, double x, double y, boolean connected) {
        while (sets.size() <= dataset) sets.add(new ArrayList<double[]>());
        sets.get(dataset).add(new double[] {x, y, connected ? 1 : 0});
        repaint();
    }

    /** Removes all points and legends; the ranges follow the data again. */
    public synchronized void clear() {
        sets.clear();
        legends.clear();
        xRange = null;
        yRange = null;
        repaint();
    }

    public void setXRange(double min, double max) {
        xRange = new double[] {min, max};
        repaint();
    }

    public void setYRange(double min, double max) {
        yRange = new double[] {min, max};
        repaint();
    }

    public double[] getXRange() {
        return xRange != null ? xRange.clone() : dataRange(0, xLog);
    }

    public double[] getYRange() {
        return yRange != null ? yRange.clone() : dataRange(1, yLog);
    }

    /** Fits the ranges to the data. */
    public void fillPlot() {
        xRange = null;
        yRange = null;
        repaint();
    }

    /** The least and greatest value of coordinate c (only positive ones on a log axis). */
    private synchronized double[] dataRange(int c, boolean log) {
        double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
        for (List<double[]> set : sets) {
            for (double[] p : set) {
                if (Double.isNaN(p[c]) || (log && p[c] <= 0)) continue;
                min = Math.min(min, p[c]);
                max = Math.max(max, p[c]);
            }
        }
        if (min > max) return log ? new double[] {1, 10} : new double[] {0, 1};
        if (min == max) {
            // A single value gets a range around it.
            return log ? new double[] {min / 10, max * 10}
                       : new double[] {min - Math.max(1, Math.abs(min) / 10), max + Math.max(1, Math.abs(max) / 10)};
        }
        return new double[] {min, max};
    }

    public void update(Graphics g) {
        paint(g);
    }

    public synchronized void paint(Graphics g) {
        int w = getWidth(), h = getHeight();
        g.setColor(getBackground());
        g.fillRect(0, 0, w, h);
        FontMetrics fm = g.getFontMetrics();
        int lh = fm.getHeight();

        int legendWidth = 0;
        for (String legend : legends.values()) legendWidth = Math.max(legendWidth, fm.stringWidth(legend));
        if (legendWidth > 0) legendWidth += 25;

        double[] xr = getXRange(), yr = getYRange();
        double x0 = axis(xr[0], xLog), x1 = axis(xr[1], xLog);
        double y0 = axis(yr[0], yLog), y1 = axis(yr[1], yLog);
        double[] yTicks = ticks(yr, yLog);
        int yTickWidth = 0;
        for (double t : yTicks) yTickWidth = Math.max(yTickWidth, fm.stringWidth(label(t)));

        int left = yTickWidth + 12, top = lh + 12;
        int right = w - 10 - legendWidth, bottom = h - 2 * lh - 10;
        int pw = right - left, ph = bottom - top;
        if (pw <= 0 || ph <= 0) return;

        g.setColor(getForeground());
        if (title != null) g.drawString(title, Math.max(2, left + (pw - fm.stringWidth(title)) / 2), lh);
        if (xLabel != null) g.drawString(xLabel, left + (pw - fm.stringWidth(xLabel)) / 2, h - 6);
        g.drawRect(left, top, pw, ph);

        // Ticks and their labels
        for (double t : ticks(xr, xLog)) {
            int px = left + (int) Math.round((axis(t, xLog) - x0) / (x1 - x0) * pw);
            g.drawLine(px, bottom, px, bottom - 4);
            g.drawLine(px, top, px, top + 4);
            String s = label(t);
            g.drawString(s, px - fm.stringWidth(s) / 2, bottom + lh);
        }
        for (double t : yTicks) {
            int py = bottom - (int) Math.round((axis(t, yLog) - y0) / (y1 - y0) * ph);
            g.drawLine(left, py, left + 4, py);
            g.drawLine(right, py, right - 4, py);
            String s = label(t);
            g.drawString(s, left - 6 - fm.stringWidth(s), py + fm.getAscent() / 2);
        }

        // Legend
        int ly = top + lh;
        for (Map.Entry<Integer, String> legend : legends.entrySet()) {
            g.setColor(COLORS[legend.getKey() % COLORS.length]);
            g.fillRect(right + 6, ly - fm.getAscent() / 2 - 1, 12, 2);
            mark(g, legend.getKey(), right + 12, ly - fm.getAscent() / 2);
            g.setColor(getForeground());
            g.drawString(legend.getValue(), right + 22, ly);
            ly += lh;
        }

        // Data, clipped a little outside the box so that marks on its edges show whole
        Graphics clip = g.create(left - 4, top - 4, pw + 9, ph + 9);
        clip.translate(4, 4);
        for (int s = 0; s < sets.size(); s++) {
            clip.setColor(COLORS[s % COLORS.length]);
            int lastX = 0, lastY = 0;
            boolean last = false;
            for (double[] p : sets.get(s)) {
                double ax = axis(p[0], xLog), ay = axis(p[1], yLog);
                if (Double.isNaN(ax) || Double.isNaN(ay) || Double.isInfinite(ax) || Double.isInfinite(ay)) {
                    last = false;
                    continue;
                }
                int px = (int) Math.round((ax - x0) / (x1 - x0) * pw);
                int py = ph - (int) Math.round((ay - y0) / (y1 - y0) * ph);
                if (last && p[2] == 1) clip.drawLine(lastX, lastY, px, py);
                mark(clip, s, px, py);
                lastX = px;
                lastY = py;
                last = true;
            }
        }
        clip.dispose();
        super.paint(g);
    }

    /** The position of v on a linear or log axis */
    private static double axis(double v, boolean log) {
        return log ? Math.log10(v) : v;
    }

    /** Tick values: on a log axis 1, 2 and 5 times the decades (only the decades over many), else round steps. */
    private static double[] ticks(double[] range, boolean log) {
        double min = Math.min(range[0], range[1]), max = Math.max(range[0], range[1]);
        List<Double> ticks = new ArrayList<>();
        if (log && min > 0) {
            int d0 = (int) Math.floor(Math.log10(min)), d1 = (int) Math.floor(Math.log10(max));
            int step = Math.max(1, (d1 - d0 + 1) / 8);
            double[] mantissas = d1 - d0 < 3 ? new double[] {1, 2, 5} : new double[] {1};
            for (int d = d0; d <= d1; d += step) {
                for (double m : mantissas) {
                    double t = m * Math.pow(10, d);
                    if (t >= min && t <= max) ticks.add(t);
                }
            }
        } else if (max > min) {
            double raw = (max - min) / 6;
            double mag = Math.pow(10, Math.floor(Math.log10(raw)));
            double step = raw / mag < 2 ? mag : raw / mag < 5 ? 2 * mag : 5 * mag;
            for (double t = Math.ceil(min / step) * step; t <= max + step * 1e-9; t += step) {
                ticks.add(Math.abs(t) < step * 1e-9 ? 0 : t);
            }
        }
        double[] result = new double[ticks.size()];
        for (int i = 0; i < result.length; i++) result[i] = ticks.get(i);
        return result;
    }

    private static String label(double v) {
        if (v != 0 && (Math.abs(v) >= 1e6 || Math.abs(v) < 1e-3)) return String.format("%.3g", v);
        String s = String.format("%.4f", v).replaceAll("0+$", "");
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }

    /** Draws the mark of data set s centred at (x, y). */
    private void mark(Graphics g, int s, int x, int y) {
        if ("various".equals(marksStyle)) {
            switch (s % 5) {
                case 0: g.drawOval(x - 3, y - 3, 6, 6); break;
                case 1: g.drawRect(x - 3, y - 3, 6, 6); break;
                case 2: g.drawPolygon(new int[] {x - 3, x + 3, x}, new int[] {y + 3, y + 3, y - 3}, 3); break;
                case 3: g.drawPolygon(new int[] {x - 4, x, x + 4, x}, new int[] {y, y - 4, y, y + 4}, 4); break;
                default: g.drawLine(x - 3, y - 3, x + 3, y + 3); g.drawLine(x - 3, y + 3, x + 3, y - 3);
            }
        } else if ("points".equals(marksStyle)) {
            g.fillRect(x - 1, y - 1, 2, 2);
        }
    }
}
