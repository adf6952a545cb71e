#!/usr/bin/env python3
"""Keeps the resource ids that aapt gives equal to the ones in R.java (the code's numeric ids stay).

  resources.py pin RESDIR   writes RESDIR/values/public.xml, pinning every resource defined under RESDIR
                            to its id in R.java, and RESDIR/values/ids_r.xml, defining every R.id
  resources.py check GENDIR compares the R.java that aapt wrote under GENDIR (-J) with R.java; fails on drift
"""
import os, re, sys
from xml.etree import ElementTree

R_JAVA = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..',
	'src/main/java/com/privenex/PolarisOfficeStdForTablet/R.java')
FILE_TYPES = ('anim', 'animator', 'color', 'drawable', 'layout', 'menu', 'raw', 'xml', 'mipmap')
VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'integer': 'integer',
	'bool': 'bool', 'array': 'array', 'string-array': 'array', 'integer-array': 'array', 'attr': 'attr',
	'drawable': 'drawable', 'plurals': 'plurals', 'fraction': 'fraction'}

def read_r(path):
	"""(type, name) -> id of the int fields of each nested class (styleable's indexes left out)."""
	ids, kind = {}, None
	for line in open(path, encoding='utf-8'):
		m = re.search(r'static\s+(?:final\s+)?class\s+(\w+)', line)
		if m and m.group(1) != 'R':
			kind = m.group(1)
		m = re.search(r'static\s+final\s+int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
		if m and kind != 'styleable':
			ids[(kind, m.group(1))] = int(m.group(2), 0)
	return ids

def defined(resdir):
	found = set()
	for folder in sorted(os.listdir(resdir)):
		kind = folder.split('-')[0]
		path = os.path.join(resdir, folder)
		for name in sorted(os.listdir(path)):
			if kind in FILE_TYPES:
				found.add((kind, name.split('.')[0]))
			if kind not in ('values', 'layout', 'menu'):
				continue
			root = ElementTree.parse(os.path.join(path, name)).getroot()
			for el in root.iter():
				for value in el.attrib.values():
					if value.startswith('@+id/'):
						found.add(('id', value[5:]))
			if kind != 'values' or name in ('public.xml', 'ids_r.xml'):
				continue
			for el in root:
				tag = el.get('type') if el.tag == 'item' else el.tag
				if el.tag == 'declare-styleable':
					found.update(('attr', a.get('name')) for a in el if ':' not in a.get('name'))
				elif tag in VALUE_TYPES:
					found.add((VALUE_TYPES[tag], el.get('name')))
				elif tag == 'id':
					found.add(('id', el.get('name')))
	return found

def pin(resdir):
	ids = read_r(R_JAVA)
	os.makedirs(os.path.join(resdir, 'values'), exist_ok=True)
	lines, missing = [], []
	for kind, name in sorted(defined(resdir) | {k for k in ids if k[0] == 'id'}):
		key = (kind, name.replace('.', '_'))
		if key not in ids:
			missing.append('%s/%s' % (kind, name))
			continue
		lines.append('\t<public type="%s" name="%s" id="0x%08x" />' % (kind, name, ids[key]))
	if missing:
		sys.exit('resources.py: defined in res/ but not in R.java: ' + ', '.join(missing))
	with open(os.path.join(resdir, 'values', 'public.xml'), 'w') as out:
		out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(lines))
	with open(os.path.join(resdir, 'values', 'ids_r.xml'), 'w') as out:
		out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(
			'\t<item type="id" name="%s" />' % name for kind, name in sorted(ids) if kind == 'id'))

def check(gendir):
	ours = read_r(R_JAVA)
	drift = []
	for root, _, files in os.walk(gendir):
		for name in files:
			if name == 'R.java':
				for key, value in read_r(os.path.join(root, name)).items():
					if ours.get(key) != value:
						drift.append('%s/%s: aapt 0x%08x, R.java %s' % (key[0], key[1], value,
							'0x%08x' % ours[key] if key in ours else 'none'))
	if drift:
		sys.exit('resources.py: resource ids drift from R.java:\n' + '\n'.join(drift))
	print('resources.py: every resource id equals R.java')

if __name__ == '__main__':
	{'pin': pin, 'check': check}[sys.argv[1]](sys.argv[2])
