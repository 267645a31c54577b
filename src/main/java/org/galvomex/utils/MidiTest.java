/*
 * Builds a vertical Swing panel of MIDI controls on the default sequencer and synthesizer, which
 * the constructor opens, and offers helpers that write a score into a sequence. The channel
 * spinner and the instrument combo box stay in step through actionPerformed and stateChanged. The
 * score helpers share mSequence, mTrack, mChannel and mChangeOfInstrument. createTrack must run
 * before startNote, stopNote, changeInstrument or changeChannel, since they all use mTrack or
 * mSequence, and startSequencer then plays mSequence.
 */
package org.galvomex.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.sound.midi.Instrument;
import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Track;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellRenderer;

public class MidiTest extends JPanel implements ActionListener, ChangeListener {
	Synthesizer mSynth;
	Receiver mReceiver;
	Sequencer mSequencer;
	MidiChannel[] mChannels;
	Instrument[] mInstruments;
	
	Sequence mSequence;
	Track mTrack;
	
	/**
	 * Program-change event that changeInstrument added last, kept so the next call can remove it
	 * from mTrack before adding its own.
	 */
	MidiEvent mChangeOfInstrument = null;
	/**
	 * MIDI channel that changeInstrument writes program changes to; changeChannel updates it.
	 */
	int mChannel = 0;
	
	JButton mPlayBaseNoteButton;
	JButton mPlayTopNoteButton;
	JSpinner mBaseNote;
	JSpinner mTopNote;
	JSpinner mChannelSpinner;

	JComboBox mInstrument;
	JSpinner mVelosity;
	JSpinner mNoteLength;
	JSpinner mInterval;
	JButton mPlayButton;
	
	/**
	 * If the sequencer or synthesizer cannot be opened, the exception is printed and thrown on:
	 * the panel needs the synthesizer's channels.
	 */
	public MidiTest() throws MidiUnavailableException {
		// The sequencer is opened before the synthesizer; channels and instruments are read only
		// once the synthesizer is open.
		try
		{
			mSequencer = MidiSystem.getSequencer();
			mSequencer.open();
			mSynth = MidiSystem.getSynthesizer();
			mSynth.open();
			mReceiver = mSynth.getReceiver();
			mChannels = mSynth.getChannels();
			mInstruments = mSynth.getAvailableInstruments();
		}
		catch(MidiUnavailableException mue)
		{
			mue.printStackTrace();
			throw mue;
		}
		
		JPanel levelsPanel = new JPanel();
		levelsPanel.add(new JLabel("Levels:"));
		JPanel baseNotePanel = new JPanel();
		JLabel base = new JLabel("Base Note:");
		mBaseNote = new JSpinner(new SpinnerNumberModel(20, 0, 127, 1));
		mPlayBaseNoteButton = new JButton("Play Note") ;
		// A button model fires many change events per click (armed, pressed, rollover), so
		// mIsPressed lets "pressed" print once per press until the model is disarmed again.
		mPlayBaseNoteButton.getModel().addChangeListener(new ChangeListener() {
			boolean mIsPressed = false;
			
			public void stateChanged(ChangeEvent aEvt) {
				boolean armed = mPlayBaseNoteButton.getModel().isArmed();
				if (armed == true && mIsPressed == false)
				{
					mIsPressed = true;
					System.out.println("pressed");
				}
				if (armed == false)
				{
					mIsPressed = false;
					System.out.println("depressed");
				}
			}
		});

		baseNotePanel.add(base);
		baseNotePanel.add(mBaseNote);
		baseNotePanel.add(mPlayBaseNoteButton);
		
		JPanel topNotePanel = new JPanel();
		JLabel top = new JLabel("Top Note:");
		mTopNote = new JSpinner(new SpinnerNumberModel(36, 1, 127, 1));
		mPlayTopNoteButton = new JButton("Play Note") ;
		mPlayTopNoteButton.getModel().addChangeListener(new ChangeListener() {
			boolean mIsPressed = false;
			
			public void stateChanged(ChangeEvent aEvt) {
				boolean armed = mPlayTopNoteButton.getModel().isArmed();
				if (armed == true && mIsPressed == false)
				{
					mIsPressed = true;
					System.out.println("pressed");
				}
				if (armed == false)
				{
					mIsPressed = false;
					System.out.println("depressed");
				}
			}
		});
		topNotePanel.add(top);
		topNotePanel.add(mTopNote);
		topNotePanel.add(mPlayTopNoteButton);
		
		JPanel channelPanel = new JPanel();
		channelPanel.add(new JLabel("Channel:"));
		// The spinner value is used as an index into mChannels.
		mChannelSpinner = new JSpinner(new SpinnerNumberModel(0, 0, mChannels.length - 1, 1));
		mChannelSpinner.addChangeListener(this);
		channelPanel.add(mChannelSpinner);
		
		JPanel instrumentPanel = new JPanel();
		instrumentPanel.add(new JLabel("Instrument:"));
		String[] names = new String[mInstruments.length];
		for(int i = 0; i < mInstruments.length; i++)
			names[i] = mInstruments[i].getName();
		mInstrument = new JComboBox(names);
		// The channel's current program number is used directly as the combo box index; at start
		// this is channel 0, the spinner's default.
		mInstrument.setSelectedIndex(mChannels[(Integer) mChannelSpinner.getValue()].getProgram());
		mInstrument.addActionListener(this);
		instrumentPanel.add(mInstrument);

		JPanel velocityPanel = new JPanel();
		velocityPanel.add(new JLabel("Velosity:"));
		mVelosity = new JSpinner(new SpinnerNumberModel(90, 0, 127, 1));
		velocityPanel.add(mVelosity);

		JPanel noteLengthPanel = new JPanel();
		noteLengthPanel.add(new JLabel("Note Length:"));
		mNoteLength = new JSpinner(new SpinnerNumberModel(1, 0, 127, 1));
		noteLengthPanel.add(mNoteLength);

		JPanel intervalPanel = new JPanel();
		intervalPanel.add(new JLabel("Interval:"));
		mInterval = new JSpinner(new SpinnerNumberModel(2, 0, 127, 1));
		intervalPanel.add(mInterval);

		JPanel playScorePanel = new JPanel();
		mPlayButton = new JButton("Play Score");
		mPlayButton.addActionListener(this);
		playScorePanel.add(mPlayButton);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(levelsPanel);
		add(baseNotePanel);
		add(topNotePanel);
		add(channelPanel);
		add(instrumentPanel);
		add(velocityPanel);
		add(noteLengthPanel);
		add(intervalPanel);
		add(playScorePanel);
	}

	/**
	 * The selected combo index is sent as a program change to the channel the spinner shows.
	 */
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == mInstrument)
			mChannels[(Integer) mChannelSpinner.getValue()].programChange(mInstrument.getSelectedIndex());
	}

	/**
	 * Selecting in the combo box fires actionPerformed, which sends that same program back to the
	 * channel, leaving its sound unchanged.
	 */
	public void stateChanged(ChangeEvent aEvent) {
		if (aEvent.getSource() == mChannelSpinner)
			mInstrument.setSelectedIndex(mChannels[(Integer) mChannelSpinner.getValue()].getProgram());
	}

	void setControls() {
	}

	/**
	 * If setSequence fails, the error is printed and the sequencer is still started. The tempo is
	 * set after start; with the 4-tick resolution of createTrack, 60 BPM makes one tick 0.25 s, so
	 * an event at tick 8 sounds 2 s in.
	 */
	private void startSequencer() {
		try {
			mSequencer.setSequence(mSequence);
		} catch (InvalidMidiDataException imde) {
			imde.printStackTrace();
		}
		mSequencer.start();
		mSequencer.setTempoInBPM(60);
	}

	private void createTrack() {
		try {
			// PPQ with resolution 4 means four ticks per quarter note.
			mSequence = new Sequence(Sequence.PPQ, 4);
		} catch (InvalidMidiDataException imde) {
			imde.printStackTrace();
		}
		mTrack = mSequence.createTrack();
	}

	public void startNote(int note, int velocity, int channel, int atTick) {
		setShortMessage(ShortMessage.NOTE_ON, note, velocity, channel, atTick);
	}

	public void stopNote(int note, int velocity, int channel, int atTick) {
		setShortMessage(ShortMessage.NOTE_OFF, note, velocity, channel, atTick);
	}

	private void setShortMessage(int command, int note, int velocity, int channel, int tick) {
		ShortMessage shortMessage = new ShortMessage();
		try {
			// The channel must be 0 to 15, and note and velocity 0 to 127. Out-of-range values
			// throw here, so the error is printed and no event is added.
			shortMessage.setMessage(command, channel, note, velocity);
			MidiEvent midiEvent = new MidiEvent(shortMessage, tick);
			mTrack.add(midiEvent);
		} catch (InvalidMidiDataException imde) {
			imde.printStackTrace();
		}
	}
	
	void changeChannel(int aChannel)
	{
		// Choosing the same channel again keeps the current track and its notes.
		if(aChannel == mChannel)
			return;
		mChannel = aChannel;
		// Every note written so far is dropped; createTrack then also replaces mSequence with a
		// new one holding a single empty track.
		mSequence.deleteTrack(mTrack);
		createTrack();
	}

	void changeInstrument(int aInstr) {
		ShortMessage progChangeShortMessage = new ShortMessage();
		try {
			// A program change uses only one data byte, so the 0 is padding. Placing the event at
			// tick 0 makes the instrument apply before any note of the track.
			progChangeShortMessage.setMessage(ShortMessage.PROGRAM_CHANGE, mChannel, aInstr, 0);
			MidiEvent progChangeMidiEvent = new MidiEvent(progChangeShortMessage, 0);
			if (mChangeOfInstrument != null)
				mTrack.remove(mChangeOfInstrument);
			mChangeOfInstrument = progChangeMidiEvent;
			mTrack.add(mChangeOfInstrument);
		} catch (InvalidMidiDataException imde) {
			imde.printStackTrace();
		}
	}
	
	/**
	 * The background checks run in order, so later ones win. A non-empty cell past column 0 is
	 * blue even when selected, green marks a selected empty cell there, and column 0 is red when
	 * selected and white otherwise.
	 */
	class MyRenderer extends JLabel implements TableCellRenderer {
		public Component getTableCellRendererComponent(JTable aTable, Object aObj, boolean aIsSelected,
				boolean aHasFocus, int aRow, int aColumn) {
			String cell = (String)aObj;
			if(aObj == null)
				setBackground(Color.WHITE);
			if(aColumn == 0)
			{
				if(aIsSelected)
					setBackground(Color.RED);
				else
					setBackground(Color.WHITE);
			}
			if(aColumn > 0 && aIsSelected)
				setBackground(Color.GREEN);
			if(aColumn > 0 && cell != null)
				setBackground(Color.BLUE);
			setText(cell);
			// A JLabel is not opaque by default, so without this the background colour would not
			// be painted.
			setOpaque(true);
			return this;
		}

	}

	public void makeScale(int aScale) {
		for (int i = 0; i < 13; i += 1) {
		}
	}
	
	public static void main(String[] args) {
		// The regex replacement "\\\\\"" becomes a backslash followed by a quote, so this prints
		// ma\"ma.
		System.out.println("ma\"ma".replaceAll("[\"]", "\\\\\""));
	}
}
